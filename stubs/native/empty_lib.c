/* Stand-in for the face library's support libraries (libdfr_android_new.so, libFaceEngine.so, libc++_shared.so): nothing is called in them, DetectionFaceSDK only loads them. */
int face_stub_support_library = 1;
