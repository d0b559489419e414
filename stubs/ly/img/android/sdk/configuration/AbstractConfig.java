// Stand-in for img.ly PhotoEditor SDK's AbstractConfig: here only the holder of the filter
// interface that the filter list is made of.
package ly.img.android.sdk.configuration;

public abstract class AbstractConfig {

    /** One entry of the filter list; its name is the list label. */
    public interface ImageFilterInterface {
        String getName();
    }
}
