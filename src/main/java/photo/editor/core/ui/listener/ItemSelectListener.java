package photo.editor.core.ui.listener;

/**
 * Callback of the editor's list adapters. The item is whatever the tapped row carries in its tag:
 * a position, a resource id, a colour, a font path or a ColorItem, depending on the adapter.
 */
public interface ItemSelectListener {
    void onItemSelected(Object item);
}
