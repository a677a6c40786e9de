/*
 * Maps the front and back camera choices to the integer codes 1 and 2.
 */
package hik.common.isms.facedetect.remote;

public enum CameraType {

  /**
   * 前置摄像头
   */
  FRONT(1),
  /**
   * 后置摄像头
   */
  BACK(2);

  public final int cameraType;

  CameraType(int cameraType) {
    this.cameraType = cameraType;
  }
}
