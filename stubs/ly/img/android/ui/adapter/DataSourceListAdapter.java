// Stand-in for img.ly PhotoEditor SDK's DataSourceListAdapter: here only the holder of its item
// click listener.
package ly.img.android.ui.adapter;

public final class DataSourceListAdapter {

    private DataSourceListAdapter() {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }
}
