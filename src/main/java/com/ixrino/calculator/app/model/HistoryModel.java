/*
 * Keeps the most recent calculations, newest first and at most MAX_COUNT of them, and stores them
 * in a private app file as an entry count followed by equation and answer string pairs. load fills
 * the list only while it is empty, so repeated calls add no duplicates; save rewrites the whole
 * file. Read and write errors are printed and otherwise ignored, so a failed load keeps whatever
 * entries were read so far.
 */
package com.ixrino.calculator.app.model;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistoryModel {
    private final int DEFAULT_SIZE = 8192;
    private final String FILE_NAME = "history";
    private final int MAX_COUNT = 20;
    private Context context;
    private LinkedList<HistoryEntry> list = new LinkedList<>();

    public HistoryModel(Context context) {
        this.context = context;
    }

    public void load() {
        if (this.list.size() == 0) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(this.context.openFileInput(FILE_NAME), DEFAULT_SIZE))) {
                // An empty file yields no entries instead of failing on readInt; a missing file
                // throws from openFileInput and is caught below.
                if (in.available() > 0) {
                    int len = in.readInt();
                    for (int i = 0; i < len; i++) {
                        this.list.add(new HistoryEntry(in.readUTF(), in.readUTF()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void save() {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(this.context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), DEFAULT_SIZE))) {
            out.writeInt(this.list.size());
            Iterator<HistoryEntry> it = this.list.iterator();
            while (it.hasNext()) {
                HistoryEntry entry = it.next();
                out.writeUTF(entry.getEquation());
                out.writeUTF(entry.getAnswer());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so changes made through it are what save writes.
     */
    public List<HistoryEntry> getHistory() {
        return this.list;
    }

    public void append(HistoryEntry entry) {
        // The newest entry goes first; past MAX_COUNT entries the oldest is dropped.
        this.list.addFirst(entry);
        if (this.list.size() > MAX_COUNT) {
            this.list.removeLast();
        }
    }

    public void clear() {
        this.list.clear();
    }

    public void remove(int position) {
        this.list.remove(position);
    }
}
