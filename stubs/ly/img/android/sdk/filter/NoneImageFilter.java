// Stand-in for img.ly PhotoEditor SDK's "no filter" entry: the first item of the filter list,
// which leaves the photo as it is.
package ly.img.android.sdk.filter;

import ly.img.android.sdk.configuration.AbstractConfig;

public class NoneImageFilter implements AbstractConfig.ImageFilterInterface {

    @Override
    public String getName() {
        return "None";
    }
}
