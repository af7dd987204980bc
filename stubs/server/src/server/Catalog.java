/*
 * Stand-in for the data side of the app's servers (colleges, score lines, majors, careers, news, skills):
 * reads stubs/server/data/*.json and answers each path from it by the request's parameters.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Catalog {
    static final int COLLEGE_PAGE_SIZE = 6;
    static final int NEWS_PAGE_SIZE = 5;
    static final int SKILLS_PAGE_SIZE = 10;
    static final int TOP_SIZE = 5;
    static final int PREVIEW_SIZE = 3;

    final JsonArray provinces, subjects, categories, colleges, lines, majorLines, tdLines, majors, careers;
    final JsonArray newsCategories, articles, skills, products, pages;

    Catalog(File dir) throws Exception {
        provinces = read(dir, "provinces.json").getAsJsonArray();
        subjects = read(dir, "subjects.json").getAsJsonArray();
        categories = read(dir, "categories.json").getAsJsonArray();
        colleges = read(dir, "colleges.json").getAsJsonArray();
        lines = read(dir, "lines.json").getAsJsonArray();
        majorLines = read(dir, "majorlines.json").getAsJsonArray();
        tdLines = read(dir, "tdlines.json").getAsJsonArray();
        majors = read(dir, "majors.json").getAsJsonArray();
        careers = read(dir, "careers.json").getAsJsonArray();
        JsonObject news = read(dir, "news.json").getAsJsonObject();
        newsCategories = news.getAsJsonArray("categories");
        articles = news.getAsJsonArray("articles");
        skills = read(dir, "skills.json").getAsJsonArray();
        products = read(dir, "products.json").getAsJsonArray();
        pages = read(dir, "pages.json").getAsJsonArray();
    }

    private static JsonElement read(File dir, String name) throws Exception {
        Reader r = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(r);
        } finally {
            r.close();
        }
    }

    // ---------------------------------------------------------------- helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(String text, int dflt) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    static JsonObject status(Object status, String message) {
        JsonObject o = new JsonObject();
        if (status instanceof Number) {
            o.addProperty("status", (Number) status);
        } else {
            o.addProperty("status", (String) status);
        }
        o.addProperty("message", message);
        return o;
    }

    static JsonObject status(Object status, String message, JsonElement data) {
        JsonObject o = status(status, message);
        o.add("data", data);
        return o;
    }

    /** the elements of array whose key equals value */
    static List<JsonObject> where(JsonArray array, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject first(JsonArray array, String key, String value) {
        List<JsonObject> list = where(array, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                c.add(k, o.get(k));
            }
        }
        return c;
    }

    static JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < list.size() && i < page * size; i++) {
            a.add(list.get(i));
        }
        return a;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static void sortBy(List<JsonObject> list, final String key, final boolean descending) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                double d = Double.parseDouble(s(a, key)) - Double.parseDouble(s(b, key));
                return (int) Math.signum(descending ? -d : d);
            }
        });
    }

    List<JsonObject> collegesByRank() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : colleges) {
            list.add(e.getAsJsonObject());
        }
        sortBy(list, "sort", false);
        return list;
    }

    /** the score line of the latest year of school in province for subject, or null */
    JsonObject latestLine(String school, String province, String subject) {
        JsonObject best = null;
        for (JsonObject l : where(lines, "school", school)) {
            if (s(l, "province").equals(province) && s(l, "subject").equals(subject)
                    && (best == null || s(l, "year").compareTo(s(best, "year")) > 0)) {
                best = l;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- endpoints

    JsonObject index() {
        JsonArray hotSchools = new JsonArray();
        for (JsonObject c : collegesByRank().subList(0, Math.min(6, colleges.size()))) {
            int score = 0;
            String year = "";
            for (JsonObject l : where(lines, "school", s(c, "school_name"))) {
                if (s(l, "year").compareTo(year) > 0) {
                    year = s(l, "year");
                    score = 0;
                }
                if (s(l, "year").equals(year)) {
                    score = Math.max(score, num(s(l, "min"), 0));
                }
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", num(s(c, "id"), 0));
            h.addProperty("name", s(c, "school_name"));
            h.addProperty("is_shuangyiliu", "true".equals(s(c, "is_shuangyiliu")));
            h.addProperty("is_211", "true".equals(s(c, "is_211")));
            h.addProperty("is_985", "true".equals(s(c, "is_985")));
            h.addProperty("school_type", s(c, "school_type"));
            h.addProperty("salary", "");
            h.addProperty("logo", s(c, "icon_url"));
            h.addProperty("score", score);
            h.addProperty("province", s(c, "loc_province"));
            h.addProperty("sort", num(s(c, "sort"), 0));
            hotSchools.add(h);
        }
        List<JsonObject> list = where(majors, "kelei", "本科");
        sortBy(list, "salary", true);
        JsonArray hotMajors = new JsonArray();
        for (JsonObject m : list.subList(0, Math.min(6, list.size()))) {
            JsonObject h = new JsonObject();
            h.addProperty("salary", s(m, "salary"));
            h.addProperty("major", s(m, "name"));
            h.addProperty("category", s(m, "dalei"));
            hotMajors.add(h);
        }
        JsonObject o = status(1, "ok");
        o.add("hot_schools", hotSchools);
        o.add("hot_majors", hotMajors);
        o.add("carousels", new JsonArray());
        return o;
    }

    /** the college list, ranked, filtered by location, type and 211/985/双一流, scored for province and subject */
    JsonObject schools(Map<String, String> q) {
        String loc = q.get("loc_province");
        String type = q.get("school_type");
        String tuozhan = q.get("tuozhan");
        String flag = "211".equals(tuozhan) ? "is_211" : "985".equals(tuozhan) ? "is_985"
                : "双一流".equals(tuozhan) ? "is_shuangyiliu" : null;
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : collegesByRank()) {
            if ((loc == null || loc.equals(s(c, "loc_province"))) && (type == null || type.equals(s(c, "school_type")))
                    && (flag == null || "true".equals(s(c, flag)))) {
                JsonObject line = latestLine(s(c, "school_name"), q.get("province"), q.get("subject"));
                JsonObject r = new JsonObject();
                r.addProperty("name", s(c, "school_name"));
                r.addProperty("school_type", s(c, "school_type"));
                r.addProperty("score", line == null ? "-" : s(line, "min"));
                r.addProperty("is_211", s(c, "is_211"));
                r.addProperty("is_985", s(c, "is_985"));
                r.addProperty("is_shuangyiliu", s(c, "is_shuangyiliu"));
                r.addProperty("logo", s(c, "icon_url"));
                list.add(r);
            }
        }
        return data(page(list, num(q.get("page"), 1), COLLEGE_PAGE_SIZE));
    }

    JsonObject detail(String name) {
        JsonObject c = first(colleges, "school_name", name);
        if (c == null) {
            return status("0", "未找到该院校");
        }
        JsonObject d = c.deepCopy();
        d.remove("majors");
        d.remove("jianzhang");
        d.addProperty("school_id", s(c, "id"));
        return status("1", "", d);
    }

    JsonObject scores(String school, String province, String subject) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject l : where(lines, "school", school)) {
            if (s(l, "province").equals(province) && s(l, "subject").equals(subject)) {
                JsonObject r = new JsonObject();
                r.addProperty("school_name", school);
                r.addProperty("province", province);
                r.addProperty("subject", subject);
                r.addProperty("year", s(l, "year"));
                r.addProperty("zuidifen", s(l, "min"));
                r.addProperty("luqu_count", s(l, "count"));
                r.addProperty("zuidipaiming", s(l, "rank"));
                r.addProperty("luqu_pici", s(l, "batch"));
                list.add(r);
            }
        }
        sortBy(list, "year", true);
        return data(array(list));
    }

    JsonObject majorLines(String year, String school, String province, String subject) {
        JsonArray a = new JsonArray();
        for (JsonObject l : where(majorLines, "school", school)) {
            if (s(l, "year").equals(year) && s(l, "province").equals(province) && s(l, "subject").equals(subject)) {
                a.add(copy(l, "major", "highest_count", "avg_count", "batch", "year"));
            }
        }
        return data(a);
    }

    JsonObject tdLines(String province, String subject, String school) {
        JsonArray a = new JsonArray();
        for (JsonObject l : where(tdLines, "name", school)) {
            if (s(l, "zs_province").equals(province) && s(l, "subject").equals(subject)) {
                a.add(l);
            }
        }
        return data(a);
    }

    JsonObject jianzhang(String school) {
        JsonObject c = first(colleges, "school_name", school);
        if (c == null || s(c, "jianzhang") == null) {
            return status("0", "暂无招生简章");
        }
        JsonObject d = new JsonObject();
        d.addProperty("content", s(c, "jianzhang"));
        return data(d);
    }

    JsonObject collegeMajors(String school) {
        JsonArray a = new JsonArray();
        JsonObject c = first(colleges, "school_name", school);
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("majors")) {
                JsonObject m = first(majors, "name", e.getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("major_name", e.getAsString());
                r.addProperty("classfication", m == null ? "" : s(m, "dalei"));
                a.add(r);
            }
        }
        return data(a);
    }

    JsonObject zhuanye(String name) {
        JsonObject m = first(majors, "name", name);
        if (m == null) {
            return status("0", "未找到该专业");
        }
        JsonObject d = new JsonObject();
        d.addProperty("major_name", name);
        d.addProperty("major_code", s(m, "code"));
        d.addProperty("major_introduce", s(m, "introduce"));
        return data(d);
    }

    /** the distinct values of field among the majors whose key equals value */
    JsonObject catalogue(String key, String value, String field) {
        JsonArray a = new JsonArray();
        for (JsonObject m : where(majors, key, value)) {
            if (!a.contains(m.get(field))) {
                a.add(m.get(field));
            }
        }
        return data(a);
    }

    JsonObject schoolsOfMajor(String major) {
        JsonArray a = new JsonArray();
        for (JsonObject c : collegesByRank()) {
            for (JsonElement e : c.getAsJsonArray("majors")) {
                if (e.getAsString().equals(major)) {
                    a.add(s(c, "school_name"));
                }
            }
        }
        return data(a);
    }

    /** all careers, or the top ones by key (bachelorRatio, womanRatio, salary) */
    JsonObject professions(String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : careers) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.remove("majors");
            list.add(c);
        }
        if (key != null) {
            sortBy(list, key, true);
            list = list.subList(0, Math.min(TOP_SIZE, list.size()));
        }
        return status(1, "", array(list));
    }

    JsonObject professionMajors(String id) {
        JsonObject c = first(careers, "id", id);
        if (c == null) {
            return status(0, "未找到该职业");
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("majors")) {
            JsonObject pm = e.getAsJsonObject();
            JsonObject m = first(majors, "name", s(pm, "name"));
            JsonObject label = new JsonObject();
            label.addProperty("label", s(pm, "name"));
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(a.size() + 1));
            r.add("major", label);
            r.addProperty("diploma", m == null ? "" : s(m, "kelei"));
            r.addProperty("matchRatio", s(pm, "matchRatio"));
            r.addProperty("majorCode", m == null ? "" : s(m, "code"));
            a.add(r);
        }
        return status(1, "", a);
    }

    JsonObject skills(int page) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : skills) {
            list.add(copy(e.getAsJsonObject(), "id", "title", "logo"));
        }
        return data(page(list, page, SKILLS_PAGE_SIZE));
    }

    JsonObject skill(String id) {
        JsonObject k = first(skills, "id", id);
        return k == null ? status("0", "未找到该文章") : data(k);
    }

    /** newest first */
    List<JsonObject> articles() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : articles) {
            list.add(e.getAsJsonObject());
        }
        sortBy(list, "id", true);
        return list;
    }

    /** the articles tagged with the province, content as plain text */
    JsonObject xinwen(String province) {
        JsonArray a = new JsonArray();
        for (JsonObject n : articles()) {
            if (province != null && n.getAsJsonArray("tags").contains(new JsonPrimitive(province))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", s(n, "id"));
                r.addProperty("title", s(n, "title"));
                r.addProperty("content", s(n, "content"));
                r.addProperty("logo", s(n, "cover"));
                a.add(r);
            }
        }
        return data(a);
    }

    /** one page of a category; status 404 past the last page */
    JsonObject news(int page, String category) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : articles()) {
            if (s(n, "category").equals(category)) {
                list.add(copy(n, "id", "title", "tags", "cover"));
            }
        }
        JsonArray a = page(list, page, NEWS_PAGE_SIZE);
        if (a.size() == 0 && page > 1) {
            return status(404, "没有更多了");
        }
        return status(1, "", a);
    }

    JsonObject article(String id) {
        JsonObject n = first(articles, "id", id);
        if (n == null) {
            return status(404, "文章不存在");
        }
        JsonObject d = copy(n, "id", "title");
        d.addProperty("content", "<p>" + s(n, "content").replace("\n", "</p><p>") + "</p>");
        return status(1, "", d);
    }

    /**
     * Sorts every college with a line for the province and subject by the score minus its latest minimum:
     * -20..-1 chongci, 0..19 wentuo, 20 and more baodi (lower is left out). The counts are the whole categories;
     * without VIP (a paid product A) each array holds only its first PREVIEW_SIZE rows, the rest being hidden.
     */
    JsonObject recommend(String provinceId, String subjectId, String scoreText, boolean vip) {
        JsonObject province = first(provinces, "id", provinceId);
        JsonObject subject = first(subjects, "id", subjectId);
        int score = num(scoreText == null ? "" : scoreText, -1);
        if (province == null || subject == null || score < 0) {
            return status("0", "请先填写省份、科类和分数");
        }
        JsonObject d = new JsonObject();
        d.add("chongci", new JsonArray());
        d.add("wentuo", new JsonArray());
        d.add("baodi", new JsonArray());
        for (JsonObject c : collegesByRank()) {
            JsonObject l = latestLine(s(c, "school_name"), s(province, "name"), s(subject, "label"));
            if (l == null) {
                continue;
            }
            int diff = score - num(s(l, "min"), 0);
            if (diff < -20) {
                continue;
            }
            JsonObject batch = new JsonObject();
            batch.addProperty("label", s(l, "batch"));
            JsonObject college = copy(c, "school_type", "is_211", "is_985", "is_shuangyiliu");
            college.addProperty("name", s(c, "school_name"));
            college.addProperty("logo", s(c, "icon_url"));
            college.addProperty("score", s(l, "min"));
            JsonObject r = new JsonObject();
            r.addProperty("year", s(l, "year"));
            r.add("subject", subject);
            r.add("batch", batch);
            r.add("province", province);
            r.addProperty("maxScore", s(l, "max"));
            r.addProperty("avgScore", s(l, "avg"));
            r.addProperty("minScore", s(l, "min"));
            r.addProperty("gailv", Math.max(5, Math.min(99, 50 + diff * 2)) + "%");
            r.add("college", college);
            d.getAsJsonArray(diff < 0 ? "chongci" : diff < 20 ? "wentuo" : "baodi").add(r);
        }
        JsonObject o = status("1", "ok");
        for (String k : new String[] {"chongci", "wentuo", "baodi"}) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : d.getAsJsonArray(k)) {
                list.add(e.getAsJsonObject());
            }
            sortBy(list, "minScore", true);
            d.add(k, array(vip ? list : list.subList(0, Math.min(PREVIEW_SIZE, list.size()))));
            o.addProperty(k.equals("wentuo") ? "wentonumber" : k + "number", String.valueOf(list.size()));
        }
        o.add("data", d);
        return o;
    }

    String html(String path) {
        JsonObject p = first(pages, "path", path);
        if (p == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(p, "title") + "</title></head><body><h1>"
                + s(p, "title") + "</h1><p>" + s(p, "text") + "</p></body></html>";
    }
}
