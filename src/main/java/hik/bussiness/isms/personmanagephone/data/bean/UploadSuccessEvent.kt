/*
 * Signals a finished upload, carrying the person id, face picture URL and organization code with a
 * default event id.
 */
package hik.bussiness.isms.personmanagephone.data.bean

data class UploadSuccessEvent(val eventId: Int = 0x4001,
                                       var personId: String = "",
                                       var facePictureUrl: String = "",
                                       var personOrgIndexCode: String = "")
