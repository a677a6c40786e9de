/*
 * Receives the raw bytes of one captured face picture.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

public interface FaceCaptureCallback {
    void onFaceCaptured(byte[] pictureInfo);
}
