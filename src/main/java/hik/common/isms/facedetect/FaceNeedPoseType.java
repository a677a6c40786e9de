package hik.common.isms.facedetect;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 人脸姿态检测结果
 * 1: passed the pose check (face captured); 0: face centred; -1: no face / detection failed;
 * -2, -3: yaw too far right / left; -4, -5: pitch too far down / up; -6: face too far away;
 * -7: face not visible enough; -8: face not centred; -10: landmark confidence too low.
 */
@IntDef({1, 0, -1, -2, -3, -4, -5, -6, -7, -8, -10})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface FaceNeedPoseType {
}
