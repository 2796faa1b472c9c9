/*
 * Builds an in-memory table of traffic-office entries and looks them up by licence-plate prefix. A
 * singleton parses an embedded JSON response when it is built and flattens its entries, plus any
 * nested sub-entries, into one de-duplicated list. LoadJGSTask can fetch another response through
 * WeizhangApiClient on a background thread and merge it into the same list through init. query
 * picks the entries whose lsprefix equals the given prefix. It then returns the one whose lsnum
 * equals the given number, or else the one with an empty lsnum, wrapped in a PAIZHAO.
 */
package com.jaldatix.weizhang.utils;

import android.os.AsyncTask;

import com.google.gson.Gson;

import com.jaldatix.weizhang.client.WeizhangApiClient;
import com.jaldatix.weizhang.model.JiaoGuanSuoRoot;

import java.util.ArrayList;
import java.util.List;

public class CarInfoUtil {
    /**
     * Eagerly created when the class is first loaded, so the embedded JSON is parsed then, before
     * any call to getInstance returns.
     */
    private static final CarInfoUtil ourInstance = new CarInfoUtil();
    /**
     * The only lookup table: every init call appends to it and nothing removes entries, so it
     * grows across the constructor's load and any later background loads.
     */
    private List<JiaoGuanSuoRoot.JiaoGuanSuo> list = new ArrayList<JiaoGuanSuoRoot.JiaoGuanSuo>();
    /**
     * Embedded response with the nesting result.result.data that init walks. Each entry carries
     * province, carorg, lsprefix, lsnum, frameno and engineno but no city, so init fills city from
     * province. Every entry here has an empty lsnum, so query can only reach these through its
     * empty-number fallback.
     */
    private String json = "{\n" +
            "    \"code\":\"10000\",\n" +
            "    \"charge\":false,\n" +
            "    \"msg\":\"查询成功\",\n" +
            "    \"result\":{\n" +
            "        \"msg\":\"ok\",\n" +
            "        \"result\":{\n" +
            "            \"data\":[\n" +
            "                {\n" +
            "                    \"province\":\"北京\",\n" +
            "                    \"carorg\":\"beijing\",\n" +
            "                    \"lsprefix\":\"京\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"100\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"安徽\",\n" +
            "                    \"carorg\":\"anhui\",\n" +
            "                    \"lsprefix\":\"皖\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"福建\",\n" +
            "                    \"carorg\":\"fujian\",\n" +
            "                    \"lsprefix\":\"闽\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"甘肃\",\n" +
            "                    \"carorg\":\"gansu\",\n" +
            "                    \"lsprefix\":\"甘\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"100\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"广东\",\n" +
            "                    \"carorg\":\"guangdong\",\n" +
            "                    \"lsprefix\":\"粤\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"广西\",\n" +
            "                    \"carorg\":\"guangxi\",\n" +
            "                    \"lsprefix\":\"桂\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"贵州\",\n" +
            "                    \"carorg\":\"guizhou\",\n" +
            "                    \"lsprefix\":\"贵\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"海南\",\n" +
            "                    \"carorg\":\"hainan\",\n" +
            "                    \"lsprefix\":\"琼\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"河北\",\n" +
            "                    \"carorg\":\"hebei\",\n" +
            "                    \"lsprefix\":\"冀\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"河南\",\n" +
            "                    \"carorg\":\"henan\",\n" +
            "                    \"lsprefix\":\"豫\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"黑龙江\",\n" +
            "                    \"carorg\":\"heilongjiang\",\n" +
            "                    \"lsprefix\":\"黑\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"100\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"湖北\",\n" +
            "                    \"carorg\":\"hubei\",\n" +
            "                    \"lsprefix\":\"鄂\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"湖南\",\n" +
            "                    \"carorg\":\"hunan\",\n" +
            "                    \"lsprefix\":\"湘\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"吉林\",\n" +
            "                    \"carorg\":\"jilin\",\n" +
            "                    \"lsprefix\":\"吉\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"0\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"江苏\",\n" +
            "                    \"carorg\":\"jiangsu\",\n" +
            "                    \"lsprefix\":\"苏\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"江西\",\n" +
            "                    \"carorg\":\"jiangxi\",\n" +
            "                    \"lsprefix\":\"赣\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"辽宁\",\n" +
            "                    \"carorg\":\"liaoning\",\n" +
            "                    \"lsprefix\":\"辽\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"内蒙古\",\n" +
            "                    \"carorg\":\"neimenggu\",\n" +
            "                    \"lsprefix\":\"蒙\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"100\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"宁夏\",\n" +
            "                    \"carorg\":\"ningxia\",\n" +
            "                    \"lsprefix\":\"宁\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"4\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"青海\",\n" +
            "                    \"carorg\":\"qinghai\",\n" +
            "                    \"lsprefix\":\"青\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"100\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"山东\",\n" +
            "                    \"carorg\":\"shandong\",\n" +
            "                    \"lsprefix\":\"鲁\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"山西\",\n" +
            "                    \"carorg\":\"shanxi\",\n" +
            "                    \"lsprefix\":\"晋\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"陕西\",\n" +
            "                    \"carorg\":\"shannxi\",\n" +
            "                    \"lsprefix\":\"陕\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"上海\",\n" +
            "                    \"carorg\":\"shanghai\",\n" +
            "                    \"lsprefix\":\"沪\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"100\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"四川\",\n" +
            "                    \"carorg\":\"sichuan\",\n" +
            "                    \"lsprefix\":\"川\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"8\",\n" +
            "                    \"engineno\":\"0\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"天津\",\n" +
            "                    \"carorg\":\"tianjin\",\n" +
            "                    \"lsprefix\":\"津\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"西藏\",\n" +
            "                    \"carorg\":\"xizang\",\n" +
            "                    \"lsprefix\":\"藏\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"新疆\",\n" +
            "                    \"carorg\":\"xinjiang\",\n" +
            "                    \"lsprefix\":\"新\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"云南\",\n" +
            "                    \"carorg\":\"yunnan\",\n" +
            "                    \"lsprefix\":\"云\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"浙江\",\n" +
            "                    \"carorg\":\"zhejiang\",\n" +
            "                    \"lsprefix\":\"浙\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"重庆\",\n" +
            "                    \"carorg\":\"chongqing\",\n" +
            "                    \"lsprefix\":\"渝\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"updatemsg\":\"接入直连通道，交管局参数变化较大，多为增加参数。云南、海南、河南、安徽等交管局，可按原有参数查询，不受影响。\",\n" +
            "            \"updatetime\":\"2016-09-20\"\n" +
            "        },\n" +
            "        \"status\":\"0\"\n" +
            "    }\n" +
            "}";

    /**
     * Returns the one shared instance, whose list already holds the embedded entries by the time
     * this returns.
     */
    public static CarInfoUtil getInstance() {
        return ourInstance;
    }

    private CarInfoUtil() {
        // Writes the whole embedded JSON to standard output on each construction, which happens
        // once per class load.
        System.out.println(json);
        // Gson fills the model classes from the JSON keys. fromJson yields null for empty input,
        // which init then ignores.
        JiaoGuanSuoRoot root = new Gson().fromJson(json, JiaoGuanSuoRoot.class);
        init(root);
    }

    /**
     * Merges one parsed response into list, and is also called from LoadJGSTask on a background
     * thread. Top-level entries come first, each followed by its own sub-entries, so list order
     * follows the response order. A prefix lookup in query therefore meets entries in that order.
     */
    public void init(JiaoGuanSuoRoot root) {
        // A null root, from an empty parse or a failed remote load, leaves list unchanged.
        if (root == null) return;
        for (JiaoGuanSuoRoot.JiaoGuanSuo jiaoGuanSuo : root.getResult().getResult().getData()) {
            // A missing city is replaced by the province name before the entry is stored, so each
            // top-level entry leaves here with a city value.
            if (jiaoGuanSuo.getCity() == null) {
                jiaoGuanSuo.setCity(jiaoGuanSuo.getProvince());
            }
            // contains relies on the entry type's equals, so loading the same response twice adds
            // no second copy of an equal entry. A later remote load only appends entries not
            // already present.
            if (!list.contains(jiaoGuanSuo)) {
                list.add(jiaoGuanSuo);
            }
            // Sub-entries are added flat beside their parent and are checked for duplicates the
            // same way. They do not get the city defaulting applied to top-level entries.
            if (jiaoGuanSuo.getList() != null && jiaoGuanSuo.getList().size() != 0) {
                for (JiaoGuanSuoRoot.JiaoGuanSuo jiaoGuanSuo1 : jiaoGuanSuo.getList()) {
                    if (!list.contains(jiaoGuanSuo1)) {
                        list.add(jiaoGuanSuo1);
                    }
                }
            }
        }
    }

    /**
     * True as soon as any entry is stored; after a successful embedded parse this is already true
     * on the first call.
     */
    public boolean isLoaded() {
        return list.size() > 0;
    }

    /**
     * upperCase is the plate prefix and must not be null, since it is trimmed; number may be null,
     * in which case no exact match is found. Example with the embedded data: query("京", "A")
     * collects one candidate with num "", finds no entry equal to "A", and returns that candidate
     * through the fallback. query("X", "A") finds no prefix match and returns null.
     */
    public PAIZHAO query(String upperCase, String number) {
        // The background load is only started here; execute returns at once, so this call still
        // scans list as it stands at this moment.
        if (list.size() == 0) {
            new LoadJGSTask().execute();
        }
        // Candidates are kept in list order, so when several share a prefix and number, the
        // earliest stored entry is the one returned.
        List<PAIZHAO> tempList = new ArrayList<PAIZHAO>();
        for (JiaoGuanSuoRoot.JiaoGuanSuo jiaoGuanSuo : list) {
            // Only the prefix argument is trimmed before comparing; the stored lsprefix is
            // compared as it is, and must be non-null.
            if (jiaoGuanSuo.getLsprefix().equals(upperCase.trim())) {
                // The untrimmed upperCase is stored as the short name. The candidate's number
                // comes from the entry, not from the caller's number.
                tempList.add(new PAIZHAO(upperCase, jiaoGuanSuo.getLsnum(), jiaoGuanSuo));
            }
        }
        // Prefer an exact number match, then fall back to the entry without a number.
        for (PAIZHAO paizhao : tempList) {
            // equals is called on the stored number with the caller's value, so a null number
            // simply fails to match here.
            if (paizhao.num.equals(number)) return paizhao;
        }
        for (PAIZHAO paizhao : tempList) {
            // An entry whose lsnum is empty serves as the prefix-wide default when no more
            // specific number matched.
            if (paizhao.num.equals("")) return paizhao;
        }

        // Reached when no entry has this prefix, or when none of the matches has either the exact
        // number or an empty one.
        return null;
    }

    /**
     * Fetches a fresh response and feeds it into the singleton; no onPostExecute is defined, so
     * the returned Boolean is not consumed here.
     */
    public static class LoadJGSTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {

            // Runs off the main thread as AsyncTask.doInBackground does; a null result is handed
            // to init, which then leaves the list unchanged.
            JiaoGuanSuoRoot jiaoGuanSuoRoot = WeizhangApiClient.loadJGS();
            CarInfoUtil.getInstance().init(jiaoGuanSuoRoot);
            // Returns true however the load turned out, so the result does not tell success from
            // failure.
            return true;
        }
    }

    /**
     * Result of query, holding the prefix asked for, the matched entry's number and the matched
     * entry itself.
     */
    public static class PAIZHAO {
        /**
         * Holds the prefix string passed to query, including any surrounding spaces the caller
         * supplied.
         */
        public final String shorName;
        /**
         * Either the entry's own lsnum or an empty string, depending on which of query's two
         * passes produced this result.
         */
        public final String num;
        public final JiaoGuanSuoRoot.JiaoGuanSuo suo;


        /**
         * Despite the parameter name, query passes the plate prefix here, not a province name.
         */
        public PAIZHAO(String province, String lsnum, JiaoGuanSuoRoot.JiaoGuanSuo suo) {
            this.shorName = province;
            this.num = lsnum;
            this.suo = suo;
        }
    }
}
