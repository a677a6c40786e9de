package hik.common.isms.facedetect.data.bean;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Result of the system face detector for one picture: the number of faces found, the face slots
 * (slots past faceNumber stay null) and the decoded bitmap they were found in.
 */
public class FaceData {
    private int faceNumber;
    private FaceDetector.Face[] faces;
    private Bitmap bitmap;

    public int getFaceNumber() {
        return faceNumber;
    }

    public void setFaceNumber(int faceNumber) {
        this.faceNumber = faceNumber;
    }

    public FaceDetector.Face[] getFaces() {
        return faces;
    }

    public void setFaces(FaceDetector.Face[] faces) {
        this.faces = faces;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
