/*
 * Factory that returns a new remote data source on each call.
 */
package hik.common.isms.facedetect.remote;

public class FaceDetectDataSources {

  public static FaceDetectDataSource getDataSource() {
    return RemoteFaceDetectDataSource.newInstance();
  }
}
