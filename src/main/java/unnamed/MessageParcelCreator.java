package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      ContactAddress sender = null;
      MediaPart cover = null;
      String id = null;
      long messageTimestamp = 0L;
      long receivedTimestamp = 0L;
      long sentTimestamp = 0L;
      String messageTxt = null;
      String title = null;
      boolean readExpiry = false;
      MediaPart transferIcon = null;
      MediaPart transferMessage = null;
      int end = ParcelUtils.readHeader(in);

      while(in.dataPosition() < end) {
         int header = in.readInt();
         switch((char)header) {
         case '\u0002':
            id = ParcelUtils.readString(in, header);
            break;
         case '\u0003':
            messageTxt = ParcelUtils.readString(in, header);
            break;
         case '\u0004':
            sender = ParcelUtils.readParcelable(in, header, ContactAddress.CREATOR);
            break;
         case '\u0005':
            sentTimestamp = ParcelUtils.readLong(in, header);
            break;
         case '\u0006':
            readExpiry = ParcelUtils.readBoolean(in, header);
            break;
         case '\u0007':
            title = ParcelUtils.readString(in, header);
            break;
         case '\b':
            transferMessage = ParcelUtils.readParcelable(in, header, MediaPart.CREATOR);
            break;
         case '\t':
            receivedTimestamp = ParcelUtils.readLong(in, header);
            break;
         case '\n':
            transferIcon = ParcelUtils.readParcelable(in, header, MediaPart.CREATOR);
            break;
         case '\u000b':
            messageTimestamp = ParcelUtils.readLong(in, header);
            break;
         case '\f':
            cover = ParcelUtils.readParcelable(in, header, MediaPart.CREATOR);
            break;
         default:
            ParcelUtils.skipUnknownField(in, header);
            break;
         }
      }
      ParcelUtils.finishHeader(in, end);
      return new MessageParcel(id, messageTxt, sender, sentTimestamp, readExpiry, title, transferMessage, receivedTimestamp, transferIcon, messageTimestamp, cover);
   }

   @Override
   public final Object[] newArray(int size) {
	   return new MessageParcel[size];
   }
}
