/*
 * Holds one set of face-measurement values as a mutable bean with eleven private fields, each with
 * a plain getter and setter. No value is checked or derived, so any float, including negatives or
 * NaN, is stored as given, and unset fields read as zero. The face rectangle is kept as a top-left
 * point plus width and height rather than two corners, so its right edge is left X plus width and
 * its bottom edge is top Y plus height.
 */
package hik.common.isms.facedetect.data.bean;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by R8/ProGuard shrinking, so code
 * that reaches these fields or accessors by name still finds them.
 */
@Keep
public class FaceInformation {

  private float eyeDistance;
  /**
   * Only this field is an int; every other value is a float.
   */
  private int faceNumber;
  private float faceRectHeight;
  private float faceRectLeftTopPointX;
  private float faceRectLeftTopPointY;
  private float faceRectWidth;
  private float landmarkConfidence;
  private float lifeConfig;
  private float posePitch;
  private float poseYaw;
  private float visibleScore;

  public float getEyeDistance() {
    return eyeDistance;
  }

  public int getFaceNumber() {
    return faceNumber;
  }

  public float getFaceRectHeight() {
    return faceRectHeight;
  }

  public float getFaceRectLeftTopPointX() {
    return faceRectLeftTopPointX;
  }

  public float getFaceRectLeftTopPointY() {
    return faceRectLeftTopPointY;
  }

  public float getFaceRectWidth() {
    return faceRectWidth;
  }

  public float getLandmarkConfidence() {
    return landmarkConfidence;
  }

  public float getLifeConfig() {
    return lifeConfig;
  }

  public float getPosePitch() {
    return posePitch;
  }

  public float getPoseYaw() {
    return poseYaw;
  }

  public float getVisibleScore() {
    return visibleScore;
  }

  public void setEyeDistance(float eyeDistance) {
    this.eyeDistance = eyeDistance;
  }

  public void setFaceNumber(int faceNumber) {
    this.faceNumber = faceNumber;
  }

  public void setFaceRectHeight(float faceRectHeight) {
    this.faceRectHeight = faceRectHeight;
  }

  public void setFaceRectLeftTopPointX(float faceRectLeftTopPointX) {
    this.faceRectLeftTopPointX = faceRectLeftTopPointX;
  }

  public void setFaceRectLeftTopPointY(float faceRectLeftTopPointY) {
    this.faceRectLeftTopPointY = faceRectLeftTopPointY;
  }

  public void setFaceRectWidth(float faceRectWidth) {
    this.faceRectWidth = faceRectWidth;
  }

  public void setLandmarkConfidence(float landmarkConfidence) {
    this.landmarkConfidence = landmarkConfidence;
  }

  public void setLifeConfig(float lifeConfig) {
    this.lifeConfig = lifeConfig;
  }

  public void setPosePitch(float posePitch) {
    this.posePitch = posePitch;
  }

  public void setPoseYaw(float poseYaw) {
    this.poseYaw = poseYaw;
  }

  public void setVisibleScore(float visibleScore) {
    this.visibleScore = visibleScore;
  }
}
