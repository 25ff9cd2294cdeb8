/*
 * Keeps an address book in memory and serves it as a content provider. A raw-contact insert adds
 * an empty name slot and returns its id. Name rows then fill that slot, and phone rows add a
 * number tied to it. Queries on a path starting "/data/phones" return (contact id, number) rows;
 * any other path lists every contact as (id, name). The synchronized query and insert methods
 * share the three lists.
 */
package com.velderel.buildinglife.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host phone's address book (Robolectric has no contacts provider): people are added the way
 * apps add them (a raw contact, then its name and phone data rows) and read back through
 * ContactsContract.Contacts and CommonDataKinds.Phone, one contact per raw contact.
 */
public class PhoneBook extends ContentProvider {
    /**
     * Indexed by raw contact id minus one; an entry stays null until a name row arrives.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Parallel to numbers: entry i is the raw contact id owning number i.
     */
    private final List<Long> owners = new ArrayList<>();
    private final List<String> numbers = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPath().startsWith("/data/phones")) {
            // Only the first literal "contact_id = n" is read and args are ignored, so a "?"
            // placeholder yields -1 and every number.
            Matcher m = Pattern.compile(Phone.CONTACT_ID + "\\s*=\\s*(\\d+)").matcher(selection == null ? "" : selection);
            long only = m.find() ? Long.parseLong(m.group(1)) : -1;
            MatrixCursor c = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
            for (int i = 0; i < numbers.size(); i++) {
                // Example: selection "contact_id = 2" keeps only numbers inserted with raw contact
                // id 2.
                if (only < 0 || owners.get(i) == only) c.addRow(new Object[]{owners.get(i), numbers.get(i)});
            }
            return c;
        }
        MatrixCursor c = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME});
        // Ids are list position plus one, the same ids insert hands out.
        for (int i = 0; i < names.size(); i++) c.addRow(new Object[]{i + 1, names.get(i)});
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(RawContacts.CONTENT_URI)) {
            names.add(null);
            // Example: the first raw contact makes names size 1, so the Uri ends in 1, which
            // Phone.contact parses as the id.
            return ContentUris.withAppendedId(uri, names.size());
        }
        // Each data row must carry RAW_CONTACT_ID; a missing one fails when unboxed.
        long id = values.getAsLong(Data.RAW_CONTACT_ID);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
            // The id must come from an earlier raw-contact insert: id 1 fills slot 0.
            names.set((int) id - 1, values.getAsString(StructuredName.DISPLAY_NAME));
        } else if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
            owners.add(id);
            numbers.add(values.getAsString(Phone.NUMBER));
        }
        return ContentUris.withAppendedId(Data.CONTENT_URI, numbers.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("the address book is only added to here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("the address book is only added to here");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
