/*
 * Part of the stand-ins for the Huawei Site Kit and Google Places SDKs, which are not served here.
 * Both stand-ins search the same small place list shipped as the classpath resource /places.tsv
 * (stubs/sdk-data/places.tsv).
 */
package standin.places;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the shipped place list once and answers name/address searches over it.
 */
public final class PlaceDirectory {

    /** Classpath location of the place data. */
    public static final String RESOURCE = "/places.tsv";

    private static final int COLUMNS = 10;

    private static List<Entry> entries;

    private PlaceDirectory() {
    }

    /**
     * One place of the list. Text fields are never null; missing columns are empty strings.
     */
    public static final class Entry {
        public final String id;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String locality;
        public final String adminArea;
        public final String postalCode;
        public final String countryCode;
        public final String country;

        Entry(String[] c) {
            id = c[0];
            name = c[1];
            address = c[2];
            latitude = Double.parseDouble(c[3]);
            longitude = Double.parseDouble(c[4]);
            locality = c[5];
            adminArea = c[6];
            postalCode = c[7];
            countryCode = c[8];
            country = c[9];
        }

        /** Every word a query may match: name, address, locality, admin area and country. */
        String searchText() {
            return (name + " " + address + " " + locality + " " + adminArea + " " + country)
                    .toLowerCase(Locale.ROOT);
        }

        @Override
        public String toString() {
            return name + ", " + address;
        }
    }

    /**
     * All places, in file order.
     *
     * @throws IllegalStateException if /places.tsv is not on the classpath or is malformed.
     */
    public static synchronized List<Entry> all() {
        if (entries == null) {
            entries = Collections.unmodifiableList(load());
        }
        return entries;
    }

    /** The place with this id, or null. */
    public static Entry find(String id) {
        if (id == null) {
            return null;
        }
        for (Entry e : all()) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Places matching every word of the query, best first, at most limit of them.
     * A word matches when some word of the place's text starts with it, so partial typing
     * ("petro") already matches. Places whose name starts with the whole query rank first, then
     * places whose name holds every query word, then the rest; ties keep file order.
     *
     * @param countryCode two-letter code to restrict to, or null/empty for all countries.
     * @return an empty list for a blank query.
     */
    public static List<Entry> search(String query, String countryCode, int limit) {
        List<Entry> result = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<String> words = words(q);
        if (words.isEmpty() || limit <= 0) {
            return result;
        }
        List<List<Entry>> ranks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ranks.add(new ArrayList<Entry>());
        }
        for (Entry e : all()) {
            if (countryCode != null && !countryCode.isEmpty()
                    && !e.countryCode.equalsIgnoreCase(countryCode)) {
                continue;
            }
            if (!allWordsMatch(words, words(e.searchText()))) {
                continue;
            }
            String name = e.name.toLowerCase(Locale.ROOT);
            if (name.startsWith(q)) {
                ranks.get(0).add(e);
            } else if (allWordsMatch(words, words(name))) {
                ranks.get(1).add(e);
            } else {
                ranks.get(2).add(e);
            }
        }
        for (List<Entry> rank : ranks) {
            for (Entry e : rank) {
                if (result.size() == limit) {
                    return result;
                }
                result.add(e);
            }
        }
        return result;
    }

    private static boolean allWordsMatch(List<String> queryWords, List<String> textWords) {
        for (String qw : queryWords) {
            boolean found = false;
            for (String tw : textWords) {
                if (tw.startsWith(qw)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    private static List<Entry> load() {
        InputStream in = PlaceDirectory.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("Place data " + RESOURCE + " is not on the classpath");
        }
        List<Entry> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cols = line.split("\t", -1);
                if (cols.length != COLUMNS) {
                    throw new IllegalStateException(RESOURCE + " line " + lineNo + ": expected "
                            + COLUMNS + " columns, found " + cols.length);
                }
                try {
                    list.add(new Entry(cols));
                } catch (NumberFormatException ex) {
                    throw new IllegalStateException(RESOURCE + " line " + lineNo + ": bad coordinate", ex);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read " + RESOURCE, ex);
        }
        return list;
    }
}
