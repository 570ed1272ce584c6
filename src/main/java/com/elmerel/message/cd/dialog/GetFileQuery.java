package com.elmerel.message.cd.dialog;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.io.File;

/**
 * Asks, while it is broadcast, for a file to be chosen by the user. The mode is FileDialog.LOAD or
 * FileDialog.SAVE; directory and filename are optional starting points. The handler stores the
 * chosen file, or null when the user cancels.
 */
public final class GetFileQuery implements Message {

    public GetFileQuery(String dialogTitle, String directory, String filename, int mode) {
        _dialogTitle = dialogTitle;
        _directory = directory;
        _filename = filename;
        _mode = mode;
    }

    public String getDialogTitle() {
        return _dialogTitle;
    }

    public String getDirectory() {
        return _directory;
    }

    public String getFilename() {
        return _filename;
    }

    public int getMode() {
        return _mode;
    }

    public void setSelectedFile(File selectedFile) {
        _selectedFile = selectedFile;
    }

    /**
     * @return the file the user chose, or null when there was no answer or the user cancelled
     */
    public File getSelectedFile() {
        return _selectedFile;
    }

    private final String _dialogTitle;
    private final String _directory;
    private final String _filename;
    private final int _mode;
    private File _selectedFile = null;

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(GetFileQuery.class);
}
