/*
 * JSON-mapped description of a device. Each private field is filled from the key named in its
 * JsonName annotation and read through its getter; only name and status can also be set. selected
 * is a plain public flag with no JSON key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ResponseDevice {
   /**
    * The annotation value is the JSON key: id maps to identifier, which both getIdentifier and
    * getId return.
    */
   @JsonName("id")
   private String identifier;
   @JsonName("name")
   private String name;
   @JsonName("status")
   private int status;
   @JsonName("terminalVendor")
   private String terminalVendor;
   @JsonName("terminalModel")
   private String terminalModel;
   @JsonName("lastSeenOn")
   private String lastSeenOn;
   @JsonName("firstConfiguredOn")
   private String firstConfiguredOn;
   @JsonName("lastConfiguredOn")
   private String lastConfiguredOn;
   @JsonName("type")
   private String type;
   /**
    * Not filled from JSON and not included in toString.
    */
   public boolean selected;

   @Nullable
   public final String getFirstConfiguredOn() {
      return this.firstConfiguredOn;
   }

   @NonNull
   public final String getIdentifier() {
      return this.identifier;
   }

   /** Same as {@link #getIdentifier()}. */
   @NonNull
   public final String getId() {
      return this.identifier;
   }

   @Nullable
   public final String getLastConfiguredOn() {
      return this.lastConfiguredOn;
   }

   @Nullable
   public final String getLastSeenOn() {
      return this.lastSeenOn;
   }

   @Nullable
   public final String getName() {
      return this.name;
   }

   public final int getStatus() {
      return this.status;
   }

   @Nullable
   public final String getTerminalModel() {
      return this.terminalModel;
   }

   @Nullable
   public final String getTerminalVendor() {
      return this.terminalVendor;
   }

   @Nullable
   public final String getType() {
      return this.type;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   @Override
   public final String toString() {
      // The labels use an m prefix that differs from the field names. The type value and the
      // closing bracket are added by TextUtil.appendTail.
      StringBuilder builder = (new StringBuilder("ResponseDevice [mIdentifier=")).append(this.identifier).append(", mName=").append(this.name).append(", mStatus=").append(this.status).append(", mTerminalVendor=").append(this.terminalVendor).append(", mTerminalModel=").append(this.terminalModel).append(", mLastSeenOn=").append(this.lastSeenOn).append(", mFirstConfiguredOn=").append(this.firstConfiguredOn).append(", mLastConfiguredOn=").append(this.lastConfiguredOn).append(", mType=");
      return TextUtil.appendTail(builder, this.type, "]");
   }
}
