/*
 * Supplies the captured face info as JSON, converting it afresh with a new JsonConverter on each
 * getJson call.
 */
package unnamed;

import com.welterel.idaasclient.ResultCardFaceInfo;

public final class FaceInfoJsonSource implements CardFaceInfoStore.JsonSupplier {
    
    public final ResultCardFaceInfo $faceInfo;

    public FaceInfoJsonSource(ResultCardFaceInfo faceInfo) {
        super();
        $faceInfo = faceInfo;
    }

    @Override
    public final String getJson() {
        return new JsonConverter().toJson($faceInfo);
    }
}
