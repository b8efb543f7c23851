/*
 * Part of the stand-in for the app's back end (see BackEndServer): its state, seeded from
 * data/seed.txt and changed by the app's posts, and the answers of web.php and book.api.php.
 * Each answer holds the keys that the app's parsing code reads.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BackEndData {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");
    /** Rows of a notification or darshan list page, as WebServiceConstants.PAGINATION. */
    private static final int PAGE_SIZE = 10;

    private final File dataDir;
    private final Map<String, List<String[]>> seed = new HashMap<String, List<String[]>>();
    private final List<Map<String, Object>> fileTypes = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> slides = new ArrayList<Map<String, Object>>();
    private Map<String, Object> breakingNews;
    private final Board notifications = new Board("notification", "Notification");
    private final Board darshans = new Board("darshan", "Darshan");
    /** IMEINo -> ids of the admin notifications it has acknowledged. */
    private final Map<String, Set<String>> acknowledged = new HashMap<String, Set<String>>();
    /** device_id -> {device_name, reg_id}. */
    private final Map<String, String[]> devices = new LinkedHashMap<String, String[]>();
    /** "Images/name" -> bytes of the files the app uploaded. */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    BackEndData(File dataDir) throws IOException {
        this.dataDir = dataDir;
        String section = null;
        for (String line : Files.readAllLines(new File(dataDir, "seed.txt").toPath(), UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.trim().endsWith("]")) {
                section = line.trim().substring(1, line.trim().length() - 1);
                seed.put(section, new ArrayList<String[]>());
            } else if (section != null) {
                seed.get(section).add(line.split("\\|", -1));
            }
        }
        for (String[] r : rows("file_types")) {
            fileTypes.add(Json.obj("file_type_id", Integer.parseInt(r[0]), "file_type", r[1]));
        }
        for (String[] r : rows("slides")) {
            slides.add(Json.obj("slide_id", Integer.parseInt(r[0]), "image", r[1]));
        }
        for (String[] r : rows("breaking_news")) {
            breakingNews = Json.obj("breaking_news_id", Integer.parseInt(r[0]), "thought", r[1], "title", r[2],
                    "description", r[3], "primarycolor", r[4], "secondarycolor", r[5]);
        }
        notifications.seed(rows("notifications"));
        darshans.seed(rows("darshans"));
    }

    private List<String[]> rows(String section) {
        List<String[]> list = seed.get(section);
        return list != null ? list : new ArrayList<String[]>();
    }

    /** web.php: the parameter "type" names the call. */
    synchronized Map<String, Object> web(RequestParams p) {
        String type = p.get("type");
        if (type.equals("get_slides")) {
            return Json.obj("success", true, "details", BackEndServer.emptyLists ? new ArrayList<Object>() : slides,
                    "breaking_news", BackEndServer.noBreakingNews ? null : breakingNews);
        } else if (type.equals("add_breaking_news")) {
            if (p.get("title").isEmpty() || p.get("description").isEmpty()) {
                return failure("Title and description are required");
            }
            // The app sends no colours: the new breaking news keeps the current ones.
            breakingNews = Json.obj("breaking_news_id", (Integer) breakingNews.get("breaking_news_id") + 1,
                    "thought", p.get("thought"), "title", p.get("title"), "description", p.get("description"),
                    "primarycolor", breakingNews.get("primarycolor"),
                    "secondarycolor", breakingNews.get("secondarycolor"));
            return Json.obj("success", true, "message", "Breaking news saved successfully");
        } else if (type.equals("get_notification_list")) {
            return notifications.list(p);
        } else if (type.equals("get_darshan_list")) {
            return darshans.list(p);
        } else if (type.equals("add_notification")) {
            return notifications.save(p);
        } else if (type.equals("add_darshan")) {
            return darshans.save(p);
        } else if (type.equals("get_file_type_list")) {
            return Json.obj("success", true, "details", fileTypes);
        } else if (type.equals("gcm_registration")) {
            if (p.get("reg_id").isEmpty()) {
                return failure("reg_id is required");
            }
            devices.put(p.get("device_id"), new String[]{p.get("device_name"), p.get("reg_id")});
            return Json.obj("success", true, "message", "Device registered successfully");
        }
        return failure("Unknown type: " + type);
    }

    /**
     * book.api.php: the parameter "action" names the call; null for an unknown one. baseUrl is
     * this server's address as the client called it (e.g. "http://127.0.0.1:8080/API/"), used for
     * the file and image URLs in the answers.
     */
    synchronized Map<String, Object> book(RequestParams p, String baseUrl) {
        String action = p.get("action");
        List<Object> data = new ArrayList<Object>();
        if (action.equals("getCategoryList")) {
            for (String[] c : rows("categories")) {
                if (c[0].equals(p.get("TypeId"))) {
                    data.add(Json.obj("BhagwanId", c[1], "BhagwanName", c[2]));
                }
            }
            return Json.obj("StatusCode", data.isEmpty() ? "3" : "1", "data", data);
        } else if (action.equals("getHTMLContentByBhagwanId")) {
            String id = p.get("BhagwanId");
            boolean known = false;
            for (String[] c : rows("categories")) {
                known |= c[1].equals(id);
            }
            if (!known) {
                return Json.obj("BhagwanList", data);
            }
            int from = (Math.max(1, toInt(p.get("PageNumber"), 1)) - 1) * PAGE_SIZE;
            List<Object> items = new ArrayList<Object>();
            for (String[] l : rows("library")) {
                if (l[0].equals(id)) {
                    items.add(Json.obj("LibraryId", l[1], "LibraryName", asReadByApp(l[2]),
                            "LibraryNameHindi", asReadByApp(l[3]), "LibraryFile", baseUrl + l[4]));
                }
            }
            List<Object> page = items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size()));
            data.add(Json.obj("BhagwanId", id, "LibraryList", page));
            return Json.obj("BhagwanList", data);
        } else if (action.equals("getAdminNotificationWithCountry")) {
            Set<String> seen = acknowledged.get(p.get("IMEINo"));
            for (String[] n : rows("admin_notifications")) {
                if (n[1].equals(p.get("CountryId")) && (seen == null || !seen.contains(n[0]))) {
                    data.add(Json.obj("NotifyId", n[0], "NotifyText", n[5],
                            "NotifyImage", n[4].isEmpty() ? null : baseUrl + "Images/" + n[4],
                            "NotifyLang", n[3], "NotifyType", n[2]));
                }
            }
            return Json.obj("StatusCode", data.isEmpty() ? "3" : "1", "data", data);
        } else if (action.equals("SaveAdminNotification")) {
            Set<String> seen = acknowledged.get(p.get("IMEINo"));
            if (seen == null) {
                seen = new HashSet<String>();
                acknowledged.put(p.get("IMEINo"), seen);
            }
            boolean marked = false;
            for (String id : p.get("NotifyId").split(",")) {
                for (String[] n : rows("admin_notifications")) {
                    if (n[0].equals(id.trim())) {
                        marked |= seen.add(n[0]);
                    }
                }
            }
            return Json.obj("StatusCode", marked ? "1" : "3");
        }
        return null;
    }

    /**
     * The app shows LibraryName and LibraryNameHindi through Utils.getDecodedString, which turns
     * UTF-8 bytes read as ISO-8859-1 back into text: the names are sent in that form.
     */
    private static String asReadByApp(String text) {
        return new String(text.getBytes(UTF_8), LATIN_1);
    }

    /** A file the app uploaded ("Images/name"), else one of the data folder, else null. */
    synchronized byte[] file(String relativePath) throws IOException {
        byte[] uploaded = uploads.get(relativePath);
        if (uploaded != null) {
            return uploaded;
        }
        File f = new File(dataDir, relativePath);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static Map<String, Object> failure(String message) {
        return Json.obj("success", false, "message", message);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The notifications or the darshans: the same rows under "notification_..." or "darshan_..." keys. */
    private final class Board {
        private final String key;
        private final String label;
        private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

        Board(String key, String label) {
            this.key = key;
            this.label = label;
        }

        void seed(List<String[]> lines) {
            for (String[] r : lines) {
                rows.add(row(Integer.parseInt(r[0]), Integer.parseInt(r[1]), r[2], r[3], r[4], r[5], r[6]));
            }
        }

        private Map<String, Object> row(int id, int type, String title, String titleEnglish, String description,
                                        String photo, String dateTime) {
            return Json.obj(key + "_id", id, key + "_type", type, "title", title, "title_english", titleEnglish,
                    "description", description, "photo", photo, "date_time", dateTime);
        }

        /** Newest first; "page" is the offset of the first row, "search" filters on the texts. */
        Map<String, Object> list(RequestParams p) {
            String search = p.get("search").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> r = rows.get(i);
                String text = (r.get("title") + "\n" + r.get("title_english") + "\n" + r.get("description"))
                        .toLowerCase(Locale.ROOT);
                if (text.contains(search) && !BackEndServer.emptyLists) {
                    found.add(r);
                }
            }
            int from = Math.max(0, toInt(p.get("page"), 0));
            if (from >= found.size()) {
                return failure(from == 0 ? "No " + key + " found" : "No more " + key + "s");
            }
            return Json.obj("success", true,
                    "details", new ArrayList<Object>(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
        }

        /** <key>_id 0 adds a row, another id updates that row; uploaded_file is kept as Images/<file_url>. */
        Map<String, Object> save(RequestParams p) {
            int id = toInt(p.get(key + "_id"), 0);
            int type = toInt(p.get("file_type_id"), 0);
            if (p.get("title").isEmpty() || type == 0) {
                return failure("Title and file type are required");
            }
            String photo = p.get("file_url");
            RequestParams.Upload upload = p.files.get("uploaded_file");
            if (upload != null) {
                if (photo.isEmpty()) {
                    photo = upload.fileName;
                }
                uploads.put("Images/" + photo, upload.bytes);
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            if (id == 0) {
                int max = 0;
                for (Map<String, Object> r : rows) {
                    max = Math.max(max, (Integer) r.get(key + "_id"));
                }
                rows.add(row(max + 1, type, p.get("title"), p.get("title_english"), p.get("description"), photo, now));
                return Json.obj("success", true, "message", label + " added successfully");
            }
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).get(key + "_id").equals(id)) {
                    rows.set(i, row(id, type, p.get("title"), p.get("title_english"), p.get("description"), photo,
                            (String) rows.get(i).get("date_time")));
                    return Json.obj("success", true, "message", label + " updated successfully");
                }
            }
            return failure(label + " not found");
        }
    }
}
