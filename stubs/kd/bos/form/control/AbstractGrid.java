// Stand-in for the host platform: an entry grid and its selected rows.
package kd.bos.form.control;

import kd.bos.form.IFormView;

public class AbstractGrid extends Control {
    private final EntryState entryState = new EntryState();

    public AbstractGrid(String key, IFormView view) {
        super(key, view);
    }

    public EntryState getEntryState() {
        return entryState;
    }

    public static class EntryState {
        private int[] selectedRows = new int[0];

        public int[] getSelectedRows() {
            return selectedRows;
        }

        /** Host side: the user selects rows. */
        public void setSelectedRows(int... selectedRows) {
            this.selectedRows = selectedRows;
        }
    }
}
