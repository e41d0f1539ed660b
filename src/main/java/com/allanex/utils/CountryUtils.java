/*
 * Keeps one process-wide list of countries, each with a name resource, a dialing code and an
 * upper-case short name, and answers lookups against it. loadCountries builds the table on an
 * RxJava I/O thread, refreshes the cached favourite entries, gives each entry a sortKey (sorting
 * the list for Chinese UI languages), publishes the list into the volatile countries field and
 * then sets ready on the main thread. Every lookup goes through getCountries, which waits once for
 * a short time when no load has finished, so loadCountries should run early in the process.
 */
package com.allanex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.allanex.R;
import com.allanex.been.CountryInfo;
import com.allanex.been.UserSettingsInfo;
import com.allanex.greendao.manager.UserSettingsPrefs;
import com.allanex.init.PingMeApplication;

import app.contacts.LocaleUtils;
import com.allanex.utils.ErrorLogger;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryUtils {
    /**
     * Published list. It starts empty and is replaced as a whole by processCountryList rather than
     * edited in place, so a caller holding an older reference keeps a consistent list. It is
     * volatile so that a list assigned on the I/O thread is seen by every other thread.
     */
    private static volatile ArrayList<CountryInfo> countries = new ArrayList<>();

    /**
     * Matches the short name after upper-casing the argument, so "us" and "US" both find the US
     * entry and "do2" finds the DO2 entry. A code that FormatUtils reports as empty falls back to
     * getLocalCountry, whose result is the shared entry or null. A match is returned as a new
     * object rebuilt by a fastjson serialise-and-parse round trip, so the caller's changes do not
     * reach the shared list. No match gives null.
     */
    public static CountryInfo getCountryByCode(String code) {
        if (FormatUtils.Companion.isEmptyText(code)) {
            return getLocalCountry();
        }
        String temp;
        ArrayList<CountryInfo> countries = getCountries();
        for (int i = 0; i < countries.size(); i++) {
            CountryInfo countryInfo = countries.get(i);
            temp = countryInfo.shortName;
            // The comparison is exact after upper-casing, so a code with surrounding spaces finds
            // nothing.
            if (temp.equals(code.toUpperCase())) {
                return JSON.parseObject(JSON.toJSONString(countries.get(i)), CountryInfo.class);
            }
        }
        return null;
    }

    /**
     * Returns the published list itself, not a copy. If no load has finished, it logs and blocks
     * the calling thread once for 1500 ms, then returns whatever list is published without
     * checking ready again. That list can still be the initial empty list or the one from an
     * earlier load. ready starts false, so every call made before loadCountries has ever been
     * called pays this delay.
     */
    public static ArrayList<CountryInfo> getCountries() {
        if (!ready) {
            LogUtils.i("has not ready");
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return countries;
    }

    /**
     * False until a load has passed through onLoadSuccess. markNotReady clears it again when a new
     * load subscribes. It is written on the subscribing thread and on the main thread and read by
     * any caller, hence volatile.
     */
    private static volatile boolean ready;

    /**
     * Maps the short names "DO1" and "DO2" to "DO". Any other value, null included, is returned
     * unchanged, because equals is called on the literals. Example: a saved selection of "DO2",
     * which selectCountryByTelCode stores for "1829", becomes "DO".
     */
    public static String normalizeCountryCode(String code) {
        if ("DO1".equals(code) || "DO2".equals(code)) {
            return "DO";
        }
        return code;
    }

    /**
     * Picks the device's country in two steps. The first step uses the mobile network's ISO code
     * from TelephonyManager, upper-cased to match short names, so a network reporting "gb" finds
     * GB. If that code is missing, blank or unmatched, the second step uses the country of the
     * app's current configuration locale. The result is the shared list entry itself, not a copy,
     * or null when neither code matches. It calls getCountries, so it can block the same way.
     */
    public static CountryInfo getLocalCountry() {
        String networkCountryIso = null;
        TelephonyManager phone = (TelephonyManager) PingMeApplication.mApp.
                getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null; in that case the network step is skipped and only the
        // locale is used.
        if (phone != null) {
            networkCountryIso = phone.getNetworkCountryIso();
        }
        ArrayList<CountryInfo> countryInfos = getCountries();
        // trim() is used only for the blank check; the untrimmed value is the one compared.
        if (networkCountryIso != null && networkCountryIso.trim().length() > 0) {
            for (int i = 0; i < countryInfos.size(); i++) {
                if (countryInfos.get(i).shortName.equals(networkCountryIso.toUpperCase())) {
                    return countryInfos.get(i);
                }
            }
        }
        // Fallback path: for example, a locale country of "DE" finds DE. This also runs when a
        // network code was present but matched no entry.
        String country = PingMeApplication.mApp.getResources().getConfiguration().locale.getCountry();
        for (int i = 0; i < countryInfos.size(); i++) {
            if (countryInfos.get(i).shortName.equals(country.toUpperCase())) {
                return countryInfos.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a new list on every call, one entry per name resource, dialing code and short name,
     * and emits it once to the map step. Dialing codes are digits with no "+". Several entries
     * share a code: "1" is used by CA, PR and US, "7" by KZ and RU, "44" by IM and GB, "39" by VA
     * and IT, and "61" by AU, CX and CC. The order written here is the order that first-match
     * lookups see, unless processCountryList sorts the list.
     */
    private static void createCountryList(ObservableEmitter<ArrayList> emitter) throws Exception {
        ArrayList<CountryInfo> countries = new ArrayList<>();
        countries.add(new CountryInfo(R.string.country_af, "93", "AF"));//阿富汗
        countries.add(new CountryInfo(R.string.country_al, "355", "AL"));//阿尔巴尼亚
        countries.add(new CountryInfo(R.string.country_dz, "213", "DZ"));//阿尔及利亚
        countries.add(new CountryInfo(R.string.country_as, "1684", "AS"));//美属萨摩亚
        countries.add(new CountryInfo(R.string.country_ad, "376", "AD"));//安道尔
        countries.add(new CountryInfo(R.string.country_ao, "244", "AO"));//安哥拉
        countries.add(new CountryInfo(R.string.country_ai, "1264", "AI"));//安圭拉

        countries.add(new CountryInfo(R.string.country_aq, "672", "AQ"));//南极洲
        countries.add(new CountryInfo(R.string.country_ag, "1268", "AG"));//安提瓜岛和巴布达
        countries.add(new CountryInfo(R.string.country_ar, "54", "AR"));//阿根廷
        countries.add(new CountryInfo(R.string.country_am, "374", "AM"));//亚美尼亚
        countries.add(new CountryInfo(R.string.country_aw, "297", "AW"));//阿鲁巴岛
        countries.add(new CountryInfo(R.string.country_au, "61", "AU"));//澳大利亚
        countries.add(new CountryInfo(R.string.country_at, "43", "AT"));//奥地利
        countries.add(new CountryInfo(R.string.country_az, "994", "AZ"));//阿塞拜疆
        countries.add(new CountryInfo(R.string.country_bs, "1242", "BS"));//巴哈马
        countries.add(new CountryInfo(R.string.country_bh, "973", "BH"));//巴林
        countries.add(new CountryInfo(R.string.country_bd, "880", "BD"));//孟加拉国
        countries.add(new CountryInfo(R.string.country_bb, "1246", "BB"));//巴巴多斯
        countries.add(new CountryInfo(R.string.country_by, "375", "BY"));//白俄罗斯
        countries.add(new CountryInfo(R.string.country_be, "32", "BE"));//比利时
        countries.add(new CountryInfo(R.string.country_bz, "501", "BZ"));//伯利兹
        countries.add(new CountryInfo(R.string.country_bj, "229", "BJ"));//贝宁
        countries.add(new CountryInfo(R.string.country_bm, "1441", "BM"));//百慕大
        countries.add(new CountryInfo(R.string.country_bt, "975", "BT"));//不丹
        countries.add(new CountryInfo(R.string.country_bo, "591", "BO"));//玻利维亚
        countries.add(new CountryInfo(R.string.country_ba, "387", "BA"));//波斯尼亚都塞哥维那
        countries.add(new CountryInfo(R.string.country_bw, "267", "BW"));//博茨瓦纳
        countries.add(new CountryInfo(R.string.country_br, "55", "BR"));//巴西
        countries.add(new CountryInfo(R.string.country_vg, "1284", "VG"));//英属维尔京群岛
        countries.add(new CountryInfo(R.string.country_bn, "673", "BN"));//文莱
        countries.add(new CountryInfo(R.string.country_bg, "359", "BG"));//保加利亚
        countries.add(new CountryInfo(R.string.country_bf, "226", "BF"));//布基纳法索
        countries.add(new CountryInfo(R.string.country_mm, "95", "MM"));//缅甸
        countries.add(new CountryInfo(R.string.country_bi, "257", "BI"));//布隆迪
        countries.add(new CountryInfo(R.string.country_kh, "855", "KH"));//柬埔寨
        countries.add(new CountryInfo(R.string.country_cm, "237", "CM"));//喀麦隆
        countries.add(new CountryInfo(R.string.country_ca, "1", "CA"));//加拿大
        countries.add(new CountryInfo(R.string.country_cv, "238", "CV"));//佛得角
        countries.add(new CountryInfo(R.string.country_ky, "1345", "KY"));//开曼群岛
        countries.add(new CountryInfo(R.string.country_cf, "236", "CF"));//中非
        countries.add(new CountryInfo(R.string.country_td, "235", "TD"));//乍得
        countries.add(new CountryInfo(R.string.country_cl, "56", "CL"));//智利
        countries.add(new CountryInfo(R.string.country_cn, "86", "CN"));//中国
        countries.add(new CountryInfo(R.string.country_cx, "61", "CX"));//圣诞岛（澳大利亚）
        countries.add(new CountryInfo(R.string.country_cc, "61", "CC"));//科科斯岛（澳大利亚）
        countries.add(new CountryInfo(R.string.country_co, "57", "CO"));//哥伦比亚
        countries.add(new CountryInfo(R.string.country_km, "269", "KM"));//科摩罗
        countries.add(new CountryInfo(R.string.country_ck, "682", "CK"));//库克群岛
        countries.add(new CountryInfo(R.string.country_cr, "506", "CR"));//哥斯达黎加
        countries.add(new CountryInfo(R.string.country_hr, "385", "HR"));//克罗地亚
        countries.add(new CountryInfo(R.string.country_cu, "53", "CU"));//古巴
        countries.add(new CountryInfo(R.string.country_cy, "357", "CY"));//塞浦路斯
        countries.add(new CountryInfo(R.string.country_cz, "420", "CZ"));//捷克
        countries.add(new CountryInfo(R.string.country_dk, "45", "DK"));//丹麦
        countries.add(new CountryInfo(R.string.country_dj, "253", "DJ"));//吉布提
        countries.add(new CountryInfo(R.string.country_dm, "1767", "DM"));//多米尼加
        // Three entries share one name resource and differ in dialing code and short name: 1809
        // gives DO, 1829 gives DO2 and 1849 gives DO3. getCountryByCode can return DO2 or DO3
        // directly.
        countries.add(new CountryInfo(R.string.country_do, "1809", "DO"));
        countries.add(new CountryInfo(R.string.country_do, "1829", "DO2"));//多米尼加共和国
        countries.add(new CountryInfo(R.string.country_do, "1849", "DO3"));//多米尼加共和国
        countries.add(new CountryInfo(R.string.country_cd, "243", "CD"));//民主刚果
        countries.add(new CountryInfo(R.string.country_ec, "593", "EC"));//厄瓜多尔
        countries.add(new CountryInfo(R.string.country_eg, "20", "EG"));//埃及
        countries.add(new CountryInfo(R.string.country_sv, "503", "SV"));//萨尔瓦多
        countries.add(new CountryInfo(R.string.country_gq, "240", "GQ"));//赤道几内亚
        countries.add(new CountryInfo(R.string.country_er, "291", "ER"));//厄立特里亚
        countries.add(new CountryInfo(R.string.country_ee, "372", "EE"));//爱沙尼亚
        countries.add(new CountryInfo(R.string.country_et, "251", "ET"));//埃塞俄比亚
        countries.add(new CountryInfo(R.string.country_fk, "500", "FK"));//福克兰群岛
        countries.add(new CountryInfo(R.string.country_fo, "298", "FO"));//法罗群岛
        countries.add(new CountryInfo(R.string.country_fj, "679", "FJ"));//斐济
        countries.add(new CountryInfo(R.string.country_fi, "358", "FI"));//芬兰
        countries.add(new CountryInfo(R.string.country_fr, "33", "FR"));//法国
        countries.add(new CountryInfo(R.string.country_pf, "689", "PF"));//法属波利尼西亚
        countries.add(new CountryInfo(R.string.country_ga, "241", "GA"));//加蓬
        countries.add(new CountryInfo(R.string.country_gm, "220", "GM"));//冈比亚
        countries.add(new CountryInfo(R.string.country_ge, "995", "GE"));//格鲁吉亚
        countries.add(new CountryInfo(R.string.country_de, "49", "DE"));//德国
        countries.add(new CountryInfo(R.string.country_gh, "233", "GH"));//加纳
        countries.add(new CountryInfo(R.string.country_gi, "350", "GI"));//直布罗陀
        countries.add(new CountryInfo(R.string.country_gr, "30", "GR"));//希腊
        countries.add(new CountryInfo(R.string.country_gl, "299", "GL"));//格陵兰
        countries.add(new CountryInfo(R.string.country_gd, "1473", "GD"));//格林纳达
        countries.add(new CountryInfo(R.string.country_gu, "1671", "GU"));//关岛
        countries.add(new CountryInfo(R.string.country_gt, "502", "GT"));//危地马拉
        countries.add(new CountryInfo(R.string.country_gn, "224", "GN"));//几内亚
        countries.add(new CountryInfo(R.string.country_gw, "245", "GW"));//几内亚比绍
        countries.add(new CountryInfo(R.string.country_gy, "592", "GY"));//圭亚那
        countries.add(new CountryInfo(R.string.country_ht, "509", "HT"));//海地
        countries.add(new CountryInfo(R.string.country_va, "39", "VA"));//梵蒂冈
        countries.add(new CountryInfo(R.string.country_hn, "504", "HN"));//洪都拉斯
        countries.add(new CountryInfo(R.string.country_hk, "852", "HK"));//中国香港
        countries.add(new CountryInfo(R.string.country_hu, "36", "HU"));//匈牙利
        countries.add(new CountryInfo(R.string.country_is, "354", "IS"));//冰岛
        countries.add(new CountryInfo(R.string.country_in, "91", "IN"));//印度
        countries.add(new CountryInfo(R.string.country_id, "62", "ID"));//印度尼西亚
        countries.add(new CountryInfo(R.string.country_ir, "98", "IR"));//伊朗
        countries.add(new CountryInfo(R.string.country_iq, "964", "IQ"));//伊拉克
        countries.add(new CountryInfo(R.string.country_ie, "353", "IE"));//爱尔兰
        countries.add(new CountryInfo(R.string.country_im, "44", "IM"));//马恩岛
        countries.add(new CountryInfo(R.string.country_il, "972", "IL"));//以色列
        countries.add(new CountryInfo(R.string.country_it, "39", "IT"));//意大利
        countries.add(new CountryInfo(R.string.country_ci, "225", "CI"));//科特迪瓦
        countries.add(new CountryInfo(R.string.country_jm, "1876", "JM"));//牙买加
        countries.add(new CountryInfo(R.string.country_jp, "81", "JP"));//日本
        countries.add(new CountryInfo(R.string.country_jo, "962", "JO"));//约旦
        countries.add(new CountryInfo(R.string.country_kz, "7", "KZ"));//哈萨克斯坦
        countries.add(new CountryInfo(R.string.country_ke, "254", "KE"));//肯尼亚
        countries.add(new CountryInfo(R.string.country_ki, "686", "KI"));//基里巴斯
        countries.add(new CountryInfo(R.string.country_kw, "965", "KW"));//科威特
        countries.add(new CountryInfo(R.string.country_kg, "996", "KG"));//吉尔吉斯斯坦
        countries.add(new CountryInfo(R.string.country_la, "856", "LA"));//老挝
        countries.add(new CountryInfo(R.string.country_lv, "371", "LV"));//拉脱维亚
        countries.add(new CountryInfo(R.string.country_lb, "961", "LB"));//黎巴嫩
        countries.add(new CountryInfo(R.string.country_ls, "266", "LS"));//莱索托
        countries.add(new CountryInfo(R.string.country_lr, "231", "LR"));//利比里亚
        countries.add(new CountryInfo(R.string.country_ly, "218", "LY"));//利比亚
        countries.add(new CountryInfo(R.string.country_li, "423", "LI"));//列支敦士登
        countries.add(new CountryInfo(R.string.country_lt, "370", "LT"));//立陶宛
        countries.add(new CountryInfo(R.string.country_lu, "352", "LU"));//卢森堡
        countries.add(new CountryInfo(R.string.country_mo, "853", "MO"));//中国澳门
        countries.add(new CountryInfo(R.string.country_mk, "389", "MK"));//前南斯拉夫的马其顿
        countries.add(new CountryInfo(R.string.country_mg, "261", "MG"));//马达加斯加
        countries.add(new CountryInfo(R.string.country_mw, "265", "MW"));//马拉维
        countries.add(new CountryInfo(R.string.country_my, "60", "MY"));//马来西亚
        countries.add(new CountryInfo(R.string.country_mv, "960", "MV"));//马尔代夫
        countries.add(new CountryInfo(R.string.country_ml, "223", "ML"));//马里
        countries.add(new CountryInfo(R.string.country_mt, "356", "MT"));//马耳他
        countries.add(new CountryInfo(R.string.country_mh, "692", "MH"));//马绍尔群岛
        countries.add(new CountryInfo(R.string.country_mr, "222", "MR"));//毛里塔尼亚
        countries.add(new CountryInfo(R.string.country_mu, "230", "MU"));//毛里求斯
        countries.add(new CountryInfo(R.string.country_yt, "262", "YT"));//马约特
        countries.add(new CountryInfo(R.string.country_mx, "52", "MX"));//墨西哥
        countries.add(new CountryInfo(R.string.country_fm, "691", "FM"));//密克罗尼西亚
        countries.add(new CountryInfo(R.string.country_md, "373", "MD"));//摩尔多扰
        countries.add(new CountryInfo(R.string.country_mc, "377", "MC"));//摩纳哥
        countries.add(new CountryInfo(R.string.country_mn, "976", "MN"));//蒙古
        countries.add(new CountryInfo(R.string.country_me, "382", "ME"));//黑山
        countries.add(new CountryInfo(R.string.country_ms, "1664", "MS"));//蒙特塞拉特
        countries.add(new CountryInfo(R.string.country_ma, "212", "MA"));//摩洛哥
        countries.add(new CountryInfo(R.string.country_mz, "258", "MZ"));//莫桑比克
        countries.add(new CountryInfo(R.string.country_na, "264", "NA"));//纳米比亚
        countries.add(new CountryInfo(R.string.country_nr, "674", "NR"));//瑙鲁
        countries.add(new CountryInfo(R.string.country_np, "977", "NP"));//尼泊尔
        countries.add(new CountryInfo(R.string.country_nl, "31", "NL"));//荷兰
        countries.add(new CountryInfo(R.string.country_an, "599", "AN"));//荷属安德列斯群岛
        countries.add(new CountryInfo(R.string.country_nc, "687", "NC"));//新喀里多尼亚
        countries.add(new CountryInfo(R.string.country_nz, "64", "NZ"));//新西兰
        countries.add(new CountryInfo(R.string.country_ni, "505", "NI"));//尼加拉瓜
        countries.add(new CountryInfo(R.string.country_ne, "227", "NE"));//尼日尔
        countries.add(new CountryInfo(R.string.country_ng, "234", "NG"));//尼日利亚
        countries.add(new CountryInfo(R.string.country_nu, "683", "NU"));//纽埃岛
        countries.add(new CountryInfo(R.string.country_mp, "1670", "MP"));//北马里亚纳群岛
        countries.add(new CountryInfo(R.string.country_kp, "850", "KP"));//朝鲜
        countries.add(new CountryInfo(R.string.country_no, "47", "NO"));//挪威
        countries.add(new CountryInfo(R.string.country_om, "968", "OM"));//阿曼
        countries.add(new CountryInfo(R.string.country_pk, "92", "PK"));//巴基斯坦
        countries.add(new CountryInfo(R.string.country_pw, "680", "PW"));//帕劳群岛
        countries.add(new CountryInfo(R.string.country_ps, "970", "PS"));//巴勒斯坦
        countries.add(new CountryInfo(R.string.country_pa, "507", "PA"));//巴拿马
        countries.add(new CountryInfo(R.string.country_pg, "675", "PG"));//巴布亚新几内亚
        countries.add(new CountryInfo(R.string.country_py, "595", "PY"));//巴拉圭
        countries.add(new CountryInfo(R.string.country_pe, "51", "PE"));//秘鲁
        countries.add(new CountryInfo(R.string.country_ph, "63", "PH"));//菲律宾
        countries.add(new CountryInfo(R.string.country_pn, "870", "PN"));//皮特凯尔恩岛
        countries.add(new CountryInfo(R.string.country_pl, "48", "PL"));//波兰
        countries.add(new CountryInfo(R.string.country_pt, "351", "PT"));//葡萄牙
        countries.add(new CountryInfo(R.string.country_pr, "1", "PR"));//波多黎各
        countries.add(new CountryInfo(R.string.country_qa, "974", "QA"));//卡塔尔
        countries.add(new CountryInfo(R.string.country_cg, "242", "CG"));//刚果共和国
        countries.add(new CountryInfo(R.string.country_ro, "40", "RO"));//罗马尼亚
        countries.add(new CountryInfo(R.string.country_ru, "7", "RU"));//俄罗斯
        countries.add(new CountryInfo(R.string.country_rw, "250", "RW"));//卢旺达
        countries.add(new CountryInfo(R.string.country_bl, "590", "BL"));//圣巴泰勒米岛
        countries.add(new CountryInfo(R.string.country_ws, "685", "WS"));//萨摩亚
        countries.add(new CountryInfo(R.string.country_sm, "378", "SM"));//圣马力诺
        countries.add(new CountryInfo(R.string.country_st, "239", "ST"));//圣多美和普林西比
        countries.add(new CountryInfo(R.string.country_sa, "966", "SA"));//沙特阿拉伯
        countries.add(new CountryInfo(R.string.country_sn, "221", "SN"));//塞内加尔
        countries.add(new CountryInfo(R.string.country_rs, "381", "RS"));//塞尔维亚
        countries.add(new CountryInfo(R.string.country_sc, "248", "SC"));//塞舌尔
        countries.add(new CountryInfo(R.string.country_sl, "232", "SL"));//塞拉利昂
        countries.add(new CountryInfo(R.string.country_sg, "65", "SG"));//新加坡
        countries.add(new CountryInfo(R.string.country_sk, "421", "SK"));//斯洛伐克
        countries.add(new CountryInfo(R.string.country_si, "386", "SI"));//斯洛文尼亚
        countries.add(new CountryInfo(R.string.country_sb, "677", "SB"));//所罗门群岛
        countries.add(new CountryInfo(R.string.country_so, "252", "SO"));//索马里
        countries.add(new CountryInfo(R.string.country_za, "27", "ZA"));//南非
        countries.add(new CountryInfo(R.string.country_kr, "82", "KR"));//南朝鲜
        countries.add(new CountryInfo(R.string.country_es, "34", "ES"));//西班牙
        countries.add(new CountryInfo(R.string.country_lk, "94", "LK"));//斯里兰卡
        countries.add(new CountryInfo(R.string.country_sh, "290", "SH"));//圣赫勒拿岛（英国）
        countries.add(new CountryInfo(R.string.country_kn, "1869", "KN"));//圣克里斯托弗和尼维斯
        countries.add(new CountryInfo(R.string.country_lc, "1758", "LC"));//圣卢西亚
        countries.add(new CountryInfo(R.string.country_mf, "1599", "MF"));//圣马丁岛
        countries.add(new CountryInfo(R.string.country_pm, "508", "PM"));//圣皮埃尔岛和密克隆岛
        countries.add(new CountryInfo(R.string.country_vc, "1784", "VC"));//圣文塞特和格林纳丁斯群岛
        countries.add(new CountryInfo(R.string.country_sd, "249", "SD"));//苏丹
        countries.add(new CountryInfo(R.string.country_sr, "597", "SR"));//苏里南
        countries.add(new CountryInfo(R.string.country_sz, "268", "SZ"));//斯威士兰
        countries.add(new CountryInfo(R.string.country_se, "46", "SE"));//瑞典
        countries.add(new CountryInfo(R.string.country_ch, "41", "CH"));//瑞士
        countries.add(new CountryInfo(R.string.country_sy, "963", "SY"));//叙利亚
        countries.add(new CountryInfo(R.string.country_tw, "886", "TW"));//台湾
        countries.add(new CountryInfo(R.string.country_tj, "992", "TJ"));//塔吉克斯坦
        countries.add(new CountryInfo(R.string.country_tz, "255", "TZ"));//坦桑尼亚
        countries.add(new CountryInfo(R.string.country_th, "66", "TH"));//泰国
        countries.add(new CountryInfo(R.string.country_tl, "670", "TL"));//东帝汶
        countries.add(new CountryInfo(R.string.country_tg, "228", "TG"));//多哥
        countries.add(new CountryInfo(R.string.country_tk, "690", "TK"));//托克劳群岛
        countries.add(new CountryInfo(R.string.country_to, "676", "TO"));//汤加
        countries.add(new CountryInfo(R.string.country_tt, "1868", "TT"));//特立尼达和多巴哥
        countries.add(new CountryInfo(R.string.country_tn, "216", "TN"));//突尼斯
        countries.add(new CountryInfo(R.string.country_tr, "90", "TR"));//土耳其
        countries.add(new CountryInfo(R.string.country_tm, "993", "TM"));//土库曼斯坦
        countries.add(new CountryInfo(R.string.country_tc, "1649", "TC"));//特克斯和凯克斯群岛
        countries.add(new CountryInfo(R.string.country_tv, "688", "TV"));//图瓦卢
        countries.add(new CountryInfo(R.string.country_ae, "971", "AE"));//阿拉伯联合酋长国
        countries.add(new CountryInfo(R.string.country_ug, "256", "UG"));//乌干达
        countries.add(new CountryInfo(R.string.country_gb, "44", "GB"));//英国
        countries.add(new CountryInfo(R.string.country_ua, "380", "UA"));//乌克兰
        countries.add(new CountryInfo(R.string.country_uy, "598", "UY"));//乌拉圭
        countries.add(new CountryInfo(R.string.country_us, "1", "US"));//美国
        countries.add(new CountryInfo(R.string.country_vi, "1340", "VI"));//美属维尔京群岛
        countries.add(new CountryInfo(R.string.country_uz, "998", "UZ"));//乌兹别克斯坦
        countries.add(new CountryInfo(R.string.country_vu, "678", "VU"));//瓦努阿图
        countries.add(new CountryInfo(R.string.country_ve, "58", "VE"));//委内瑞拉
        countries.add(new CountryInfo(R.string.country_vn, "84", "VN"));//越南
        countries.add(new CountryInfo(R.string.country_wf, "681", "WF"));//瓦利斯群岛和富图纳群岛
        countries.add(new CountryInfo(R.string.country_ye, "967", "YE"));//也门
        countries.add(new CountryInfo(R.string.country_zm, "260", "ZM"));//赞比亚
        countries.add(new CountryInfo(R.string.country_zw, "263", "ZW"));//津巴布韦

        // Emitted as a raw ArrayList, which is why processCountryList casts each element to
        // CountryInfo.
        emitter.onNext(countries);
    }

    /**
     * Runs on the I/O thread as the map step. It refreshes the favourites cache, gives entries a
     * one-character sortKey and publishes the list. The returned Object only signals completion to
     * onLoadSuccess; RxJava 2 rejects a null result from map, so a placeholder object is returned
     * instead.
     */
    private static Object processCountryList(ArrayList countryList) throws Exception {
        LogUtils.i(countryList.size());
        List<CountryInfo> cacheList = PingMeApplication.mApp.cacheDaoManager.getCachedCountries();
        LogUtils.w(cacheList);
        ArrayList<CountryInfo> favList = new ArrayList<>();
        // For each cached favourite, each fresh entry with the same short name (case ignored) is
        // cloned, marked "*", and inserted at the front of favList. As a result favList ends up in
        // the reverse of the cache order: a cache of [US, CN] yields [CN, US]. Short names in the
        // table are distinct, so each cached entry adds at most one clone. A cached entry whose
        // short name is no longer in the table is dropped.
        for (CountryInfo cacheCountry : cacheList) {
            String shortName = cacheCountry.shortName;
            for (int i = 0; i < countryList.size(); i++) {
                CountryInfo realCountry = (CountryInfo) countryList.get(i);
                if (realCountry.shortName.equalsIgnoreCase(shortName)) {
                    CountryInfo clone = CountryInfo.clone(realCountry);
                    // The "*" key is set on the clone, not on realCountry, so the entry in
                    // countryList keeps its own key.
                    clone.sortKey = "*";
                    favList.add(0, clone);
                }
            }
        }
        // The cache is rewritten only when at least one favourite matched, so an empty match set
        // leaves the stored cache as it was.
        if (!favList.isEmpty()) PingMeApplication.mApp.cacheDaoManager.setCachedCountries(favList);
        // If LocaleUtils is not initialised, the list is published in table order and this method
        // assigns no sortKey values.
        if (LocaleUtils.Companion.isInitialized()) {
            LogUtils.i(LocaleUtils.Companion.getLanguage().trim());
            // The language string is trimmed before comparing. For "zh-CN" and "zh-TW" the list is
            // reordered by the comparator, which sets sortKey while it compares. Any other
            // language keeps table order and only gets first-letter keys.
            if (LocaleUtils.Companion.getLanguage().trim().equals("zh-CN") || LocaleUtils.Companion.getLanguage().trim().equals("zh-TW")) {
                Collections.sort(countryList, new CountryNameComparator());
            } else {
                // The app Resources configuration is switched to en_US around the loop and
                // restored from temp afterwards, so the switch does not outlast the key
                // assignment. For example, an entry whose name string begins with "g" gets sortKey
                // "G".
                Context originalContext = PingMeApplication.mApp;
                PackageManager mPm = originalContext.getPackageManager();
                String mPackageName = originalContext.getPackageName();
                Resources resources = mPm.getResourcesForApplication(mPackageName);//获取到语言环境
                //得到当前语言环境
                Configuration config = resources.getConfiguration();
                Locale temp = config.locale;
                //更改成英文
                config.locale = new Locale("en", "US");//设置语言
                resources.updateConfiguration(config, null);

                for (CountryInfo countryInfo : (ArrayList<CountryInfo>) countryList) {
                    // charAt(0) needs a non-empty name string; toUpperCase uses the default
                    // locale.
                    String key = String.valueOf(ResourceUtils.Companion.getStringById(countryInfo.nameRes).charAt(0)).toUpperCase();
                    countryInfo.sortKey = key;
                }
                config.locale = temp;
                resources.updateConfiguration(config, null);
            }
        }
        // Publication point. The volatile write makes the finished list visible, while ready stays
        // false until onLoadSuccess runs on the main thread.
        countries = countryList;
        return new Object();
    }

    /**
     * doOnSubscribe hook. It runs on the thread that calls subscribe, before the I/O work is
     * scheduled, so lookups made during a reload take the waiting path in getCountries.
     */
    private static void markNotReady(Disposable disposable) throws Exception {
        ready = false;
    }

    /**
     * Delivered on the main thread by observeOn after processCountryList has published the list.
     * The argument is only the placeholder signal.
     */
    private static void onLoadSuccess(Object o) throws Exception {
        LogUtils.d("获取全部国家成功");
        ready = true;
    }

    /**
     * Starts an asynchronous load and returns at once. createCountryList and processCountryList
     * run on Schedulers.io(), markNotReady fires at subscription, and onLoadSuccess runs on the
     * Android main thread. An exception in either step goes to ErrorLogger.log instead, leaving
     * ready false. The Disposable is not kept, and each call repeats the full build.
     */
    public static void loadCountries() {
        LogUtils.i("preSetCountryList");
        Observable.create((ObservableOnSubscribe<ArrayList>) CountryUtils::createCountryList)
                .subscribeOn(Schedulers.io()).map(CountryUtils::processCountryList)
                .doOnSubscribe(CountryUtils::markNotReady)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountryUtils::onLoadSuccess, ErrorLogger::log);
    }


    /**
     * Stores, as the user's selected country, the short name of the first entry whose dialing code
     * (spaces removed) equals phoneCode exactly. phoneCode is not trimmed and must be digits
     * without "+". The first match depends on list order: in table order "1" selects CA ahead of
     * PR and US, and "44" selects IM ahead of GB. After a Chinese-language sort, the match follows
     * that sorted order instead. An empty code, or one with no match, changes nothing.
     */
    public static void selectCountryByTelCode(String phoneCode) {
        if (FormatUtils.Companion.isEmptyText(phoneCode)) return;
        String temp;
        ArrayList<CountryInfo> countryInfos = getCountries();
        for (int i = 0; i < countryInfos.size(); i++) {
            temp = countryInfos.get(i).telCode;
            temp = temp.replace(" ", "");
            if (temp.equals(phoneCode)) {
                // Read-modify-write of the stored settings: only MY_SELECT_COUNTRY is changed
                // before the object is saved back.
                UserSettingsInfo userSettingsInfo = UserSettingsPrefs.Companion.getUserSettingsInfo();
                userSettingsInfo.setMY_SELECT_COUNTRY(countryInfos.get(i).shortName);
                UserSettingsPrefs.Companion.saveUserSettingsInfo(userSettingsInfo);
                return;
            }
        }
    }

    /**
     * Orders entries by the string LocaleUtils.getSortName gives for each name, using
     * String.compareTo, which is case-sensitive and compares by UTF-16 code unit. As a side
     * effect, each compared entry gets its sortKey set to the upper-cased first character of its
     * sort name, so sorting also assigns keys. getSortName must return a non-empty string, or
     * charAt(0) throws.
     */
    static class CountryNameComparator implements Comparator<CountryInfo> {
        @Override
        public int compare(CountryInfo info1, CountryInfo info2) {
            String one = LocaleUtils.Companion.getSortName(info1.name);
            info1.sortKey = String.valueOf(one.charAt(0)).toUpperCase();
            String two = LocaleUtils.Companion.getSortName(info2.name);
            info2.sortKey = String.valueOf(two.charAt(0)).toUpperCase();
            return one.compareTo(two);
        }
    }

    /**
     * Returns shared entries, in list order, that match the keyword in any of three ways: the
     * dialing code starts with it, the lower-cased name contains it, or the short name contains
     * it. The keyword is used as given, so "ca" can match names while only "CA" matches the short
     * name CA. "1" matches every code starting with 1, such as CA, US and AS (1684). keyword must
     * be non-null, and an empty keyword matches every entry.
     */
    public static ArrayList<CountryInfo> searchCountries(String keyword) {
        ArrayList<CountryInfo> cutCountries = new ArrayList<>();
        ArrayList<CountryInfo> countries = getCountries();
        for (CountryInfo it : countries) {
            if (it.getTelCode().startsWith(keyword) ||
                    it.name.toLowerCase().contains(keyword) ||
                    it.shortName.contains(keyword)) {
                cutCountries.add(it);
            }
        }
        return cutCountries;

    }
}
