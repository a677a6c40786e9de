package hik.isms.dolphin.facetectportal;

/**
 * Its only override, c, always answers false.
 */
public class ISMSAppGlideModule extends com.bumptech.glide.q.a {
    @Override
    public boolean c() {
        return false;
    }
}
