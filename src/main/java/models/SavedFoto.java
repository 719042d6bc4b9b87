/*
 * Pairs an uploaded ParseFile with the ClientesFotos row that references it, so the photo list
 * keeps both in one entry.
 */
package models;

import com.parse.ParseFile;
import com.parse.ParseObject;

/** A saved client photo: the file and its ClientesFotos row. */
public class SavedFoto {
    public ParseFile file;
    public ParseObject object;

    public SavedFoto() {
    }

    public SavedFoto(ParseFile file, ParseObject object) {
        this.file = file;
        this.object = object;
    }
}
