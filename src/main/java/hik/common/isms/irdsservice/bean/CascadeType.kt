/*
 * Defines three cascade modes as enum constants, each overriding value() to return its own fixed
 * int code (0, 1 or 2), with @Keep preserving it.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

@Keep
enum class CascadeType {
    ALL {
        override fun value(): Int {
            return 0
        }
    },
    NOT_CASCADE {
        override fun value(): Int {
            return 1
        }
    },
    CASCADE {
        override fun value(): Int {
            return 2
        }
    };

    /**
     * 获取对应的int值.
     *
     * @return 0:响应设备和它下面的资源; 1:仅响应设备; 2:仅响应设备下挂的资源
     */
    abstract fun value(): Int

}
