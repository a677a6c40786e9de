/*
 * Lists the resource kinds a search can name, and each constant overrides value() to give its
 * string form, such as camera or acsDevice.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

@Keep
enum class ResourceType{
    REGION{
        override fun value(): String {
            return "region"
        }
    },
    CAMERA{
        override fun value(): String {
            return "camera"
        }
    },
    DOOR{
        override fun value(): String {
            return "door"
        }
    },
    ENCODE_DEVICE{
        override fun value(): String {
            return "encodeDevice"
        }
    },
    ACS_DEVICE{
        override fun value(): String {
            return "acsDevice"
        }
    },
    VIS_DEVICE{
        override fun value(): String {
            return "visDevice"
        }
    };
    /**
     * Being abstract, every new constant must supply its own string, and name() never matches
     * value(), since REGION gives region and ENCODE_DEVICE gives encodeDevice.
     */
    abstract fun value(): String
}
