/*
 * ChargeApi: the replacement backend's bookkeeping. Each user keeps two ledgers (type "2" as a
 * worker with foremen, type "1" as a foreman with workers) of counterparts (fuid) and their records
 * (cid; status "1" day-work, "2" contract work, "3" loan). Totals are computed here; the statement
 * of one counterpart is also given as a real .xls (Apache POI HSSF).
 */
package backend;

import backend.Data.User;
import backend.StubServer.Fail;
import backend.StubServer.Ok;
import backend.StubServer.Raw;
import backend.StubServer.Req;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChargeApi {
    private static final String API = "api/index.php/Record/";

    static final class Relation {
        int fuid, owner;
        String type, name, mobile;
    }

    static final class Record {
        int cid, fuid;
        String status, startime, endtime = "", square = "", price, overtime = "", content = "";
    }

    private final Data d;
    private final List<Relation> relations = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private int seq;

    private ChargeApi(Data d) {
        this.d = d;
    }

    static void register(StubServer s, Data d) {
        ChargeApi a = new ChargeApi(d);
        s.route(API + "recordList", a::list);
        s.route(API + "relation", a::addRelation);
        s.route(API + "relationDel", a::deleteRelation);
        s.route(API + "relationOneReset", a::reset);
        s.route(API + "recordDel", a::deleteRecord);
        s.route(API + "recordadd", a::addRecord);
        s.route(API + "recordmenu", a::detail);
        s.route(API + "recordexcel", a::excel);
    }

    private static String type(Req r) {
        String t = r.p("type");
        if (!t.equals("1") && !t.equals("2")) throw new Fail("记工类型不正确");
        return t;
    }

    private Relation relation(User u, String fuid) {
        for (Relation x : relations) if (x.owner == u.uid && String.valueOf(x.fuid).equals(fuid)) return x;
        throw new Fail("该联系人不存在");
    }

    private Record record(String cid) {
        for (Record x : records) if (String.valueOf(x.cid).equals(cid)) return x;
        throw new Fail("该记录不存在");
    }

    private Record ownRecord(User u, String cid) {
        Record rec = record(cid);
        relation(u, String.valueOf(rec.fuid));
        return rec;
    }

    private List<Record> recordsOf(Relation rel) {
        List<Record> out = new ArrayList<>();
        for (Record x : records) if (x.fuid == rel.fuid) out.add(x);
        out.sort((a, b) -> a.startime.equals(b.startime) ? b.cid - a.cid : b.startime.compareTo(a.startime));
        return out;
    }

    private static BigDecimal num(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().scale() <= 0 ? v.setScale(0, RoundingMode.HALF_UP).toPlainString() : v.stripTrailingZeros().toPlainString();
    }

    /** The amount payable of one record (wage, or area x unit price); 0 for a loan. */
    private static BigDecimal payable(Record x) {
        if (x.status.equals("1")) return num(x.price);
        if (x.status.equals("2")) return num(x.square).multiply(num(x.price));
        return BigDecimal.ZERO;
    }

    private static BigDecimal loan(Record x) {
        return x.status.equals("3") ? num(x.price) : BigDecimal.ZERO;
    }

    /** {payable, loans, overtime hours, day-work days} of a relation. */
    private BigDecimal[] totals(Relation rel) {
        BigDecimal[] t = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (Record x : recordsOf(rel)) {
            t[0] = t[0].add(payable(x));
            t[1] = t[1].add(loan(x));
            if (x.status.equals("1")) {
                t[2] = t[2].add(num(x.overtime));
                t[3] = t[3].add(BigDecimal.ONE);
            }
        }
        return t;
    }

    private Object list(Req r) {
        User u = d.me(r);
        Map<String, Object> out = new LinkedHashMap<>();
        List<Map<String, String>> list = new ArrayList<>();
        if (r.has("fuid")) {
            Relation rel = relation(u, r.p("fuid"));
            BigDecimal[] t = totals(rel);
            out.put("name", rel.name);
            out.put("price", money(t[0]));
            out.put("jprice", money(t[1]));
            out.put("surplus", money(t[0].subtract(t[1])));
            out.put("overtime", plain(t[2]));
            out.put("overday", plain(t[3]));
            for (Record x : recordsOf(rel)) {
                list.add(Data.map("cid", String.valueOf(x.cid), "fuid", String.valueOf(x.fuid), "name", rel.name,
                        "status", x.status, "startime", x.startime, "endtime", x.endtime, "square", x.square,
                        "overtime", x.overtime, "content", x.content,
                        "price", money(payable(x)), "jprice", money(loan(x))));
            }
        } else {
            String type = type(r);
            BigDecimal all = BigDecimal.ZERO, loans = BigDecimal.ZERO;
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = relations.size() - 1; i >= 0; i--) {
                Relation rel = relations.get(i);
                if (rel.owner != u.uid || !rel.type.equals(type)) continue;
                BigDecimal[] t = totals(rel);
                all = all.add(t[0]);
                loans = loans.add(t[1]);
                rows.add(Data.map("fuid", String.valueOf(rel.fuid), "name", rel.name, "mobile", rel.mobile,
                        "price", money(t[0]), "jprice", money(t[1]), "surplus", money(t[0].subtract(t[1]))));
            }
            out.put("price", money(all));
            out.put("jprice", money(loans));
            out.put("surplus", money(all.subtract(loans)));
            list = Data.page(rows, r.page(), 100);
        }
        out.put("list", list);
        return new Ok(out, "获取成功");
    }

    private Object addRelation(Req r) {
        User u = d.me(r);
        String type = type(r), name = r.p("name"), mobile = r.p("mobile").replace("+86", "").replaceAll("[\\s-]", "");
        if (name.isEmpty()) throw new Fail("请输入姓名");
        if (!mobile.isEmpty() && !mobile.matches("\\d{7,12}")) throw new Fail("手机号码格式不正确");
        for (Relation x : relations) {
            if (x.owner == u.uid && x.type.equals(type) && (mobile.isEmpty() ? x.mobile.isEmpty() && x.name.equals(name) : x.mobile.equals(mobile))) {
                throw new Fail("该联系人已存在");
            }
        }
        Relation rel = new Relation();
        rel.fuid = ++seq;
        rel.owner = u.uid;
        rel.type = type;
        rel.name = name;
        rel.mobile = mobile;
        relations.add(rel);
        return new Ok(String.valueOf(rel.fuid), "添加成功");
    }

    private Object deleteRelation(Req r) {
        User u = d.me(r);
        Relation rel = relation(u, r.p("fuid"));
        String status = r.p("status");
        if (!status.equals("1") && !status.equals("2")) throw new Fail("操作类型不正确");
        records.removeAll(recordsOf(rel)); // "2" settles: the records go, the counterpart stays
        if (status.equals("2")) return new Ok("", "清零成功");
        relations.remove(rel);
        return new Ok("", "删除成功");
    }

    /** Zeroes one record's amounts; the app sends the record id only. */
    private Object reset(Req r) {
        Record x = record(r.p("recordid"));
        x.price = "0";
        if (x.status.equals("1")) x.overtime = "0";
        return new Ok("", "清零成功");
    }

    private Object deleteRecord(Req r) {
        records.remove(ownRecord(d.me(r), r.p("recordid")));
        return new Ok("", "删除成功");
    }

    private static String number(Req r, String key, String message, boolean optional) {
        String v = r.p(key);
        if (v.isEmpty() && optional) return "";
        if (!v.matches("\\d{1,9}(\\.\\d{1,2})?")) throw new Fail(message);
        return v;
    }

    private static String date(Req r, String key, String message) {
        String v = r.p(key);
        if (!v.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(message);
        return v;
    }

    /** Adds a record to fuid, or (with cid) updates that record; type is not relied on. */
    private Object addRecord(Req r) {
        User u = d.me(r);
        Record x = new Record();
        x.status = r.p("status");
        if (r.has("cid")) {
            Record old = ownRecord(u, r.p("cid"));
            if (!old.status.equals(x.status)) throw new Fail("记录类型不能修改");
            x.fuid = old.fuid;
        } else {
            x.fuid = relation(u, r.p("fuid")).fuid;
        }
        switch (x.status) {
            case "1":
                x.startime = date(r, "startime", "请选择日期");
                x.price = number(r, "price", "请输入正确的工资", false);
                x.overtime = number(r, "overtime", "请输入正确的加班工时", true);
                break;
            case "2":
                x.startime = date(r, "startime", "请选择开始日期");
                x.endtime = date(r, "endtime", "请选择结束日期");
                if (x.endtime.compareTo(x.startime) < 0) throw new Fail("结束日期不能早于开始日期");
                x.square = number(r, "square", "请输入正确的面积", false);
                x.price = number(r, "price", "请输入正确的工程单价", false);
                break;
            case "3":
                x.startime = date(r, "startime", "请选择日期");
                x.price = number(r, "price", "请输入正确的金额", false);
                break;
            default:
                throw new Fail("记录类型不正确");
        }
        x.content = r.p("content");
        if (r.has("cid")) {
            Record old = record(r.p("cid"));
            x.cid = old.cid;
            records.set(records.indexOf(old), x);
            return new Ok(String.valueOf(x.cid), "修改成功");
        }
        x.cid = ++seq;
        records.add(x);
        return new Ok(String.valueOf(x.cid), "保存成功");
    }

    private Object detail(Req r) {
        Record x = ownRecord(d.me(r), r.p("cid"));
        return new Ok(Collections.singletonList(Data.map("cid", String.valueOf(x.cid), "fuid", String.valueOf(x.fuid),
                "status", x.status, "startime", x.startime, "endtime", x.endtime, "square", x.square,
                "price", x.price, "overtime", x.overtime, "content", x.content)), "获取成功");
    }

    /** GET: the statement with one counterpart as .xls; an HTTP error status when it cannot. */
    private Object excel(Req r) throws IOException {
        User u = d.tokens.get(r.p("token"));
        if (u == null) return text(401, "请先登录");
        Relation rel = null;
        for (Relation x : relations) if (x.owner == u.uid && String.valueOf(x.fuid).equals(r.p("fuid"))) rel = x;
        if (rel == null) return text(404, "该联系人不存在");
        String[] kinds = {"", "点工", "包工", "借支"};
        try (HSSFWorkbook wb = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            HSSFSheet sheet = wb.createSheet((rel.type.equals("1") ? "工人" : "工头") + "明细");
            String[] head = {"类型", "日期", "结束日期", "面积", "工资/单价/金额", "加班工时", "应付", "借支", "备注"};
            HSSFRow row = sheet.createRow(0);
            row.createCell(0).setCellValue("与" + rel.name + (rel.type.equals("1") ? "工人" : "工头") + "明细");
            row = sheet.createRow(1);
            for (int i = 0; i < head.length; i++) row.createCell(i).setCellValue(head[i]);
            int n = 2;
            for (Record x : recordsOf(rel)) {
                row = sheet.createRow(n++);
                row.createCell(0).setCellValue(kinds[Integer.parseInt(x.status)]);
                row.createCell(1).setCellValue(x.startime);
                row.createCell(2).setCellValue(x.endtime);
                if (!x.square.isEmpty()) row.createCell(3).setCellValue(num(x.square).doubleValue());
                row.createCell(4).setCellValue(num(x.price).doubleValue());
                if (!x.overtime.isEmpty()) row.createCell(5).setCellValue(num(x.overtime).doubleValue());
                row.createCell(6).setCellValue(payable(x).doubleValue());
                row.createCell(7).setCellValue(loan(x).doubleValue());
                row.createCell(8).setCellValue(x.content);
            }
            BigDecimal[] t = totals(rel);
            String[][] sums = {{"应付总额", money(t[0])}, {"借支总额", money(t[1])}, {"结欠", money(t[0].subtract(t[1]))},
                    {"加班工时", plain(t[2])}, {"点工天数", plain(t[3])}};
            n++;
            for (String[] s : sums) {
                row = sheet.createRow(n++);
                row.createCell(0).setCellValue(s[0]);
                row.createCell(1).setCellValue(Double.parseDouble(s[1]));
            }
            wb.write(out);
            Raw raw = new Raw(200, "application/vnd.ms-excel", out.toByteArray());
            raw.headers.put("Content-Disposition", "attachment; filename=\"charge_detail_" + rel.fuid + ".xls\"");
            return raw;
        }
    }

    private static Raw text(int status, String message) {
        return new Raw(status, "text/plain; charset=utf-8", message.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
