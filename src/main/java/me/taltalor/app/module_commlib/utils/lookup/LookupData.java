/*
 * Turns one comma-separated table into two parallel arrays when the class loads. Entry i of keys
 * is a country code and entry i of values is that country's calling code.
 */
package me.taltalor.app.module_commlib.utils.lookup;

/**
 * ISO 3166 country codes (keys) and their international calling codes (values), index by index.
 */
public class LookupData {

    /**
     * Each entry is CODE:digits. The entries are grouped by calling code rather than sorted by
     * country, and several countries share a code, such as the ones listed with 1 or 7.
     */
    private static final String TABLE =
            "US:1,CA:1,PR:1,JM:1,DO:1,TT:1,BS:1,BB:1,EG:20,ZA:27,GR:30,NL:31,BE:32,FR:33,ES:34,HU:36,"
            + "IT:39,RO:40,CH:41,AT:43,GB:44,DK:45,SE:46,NO:47,PL:48,DE:49,PE:51,MX:52,CU:53,AR:54,"
            + "BR:55,CL:56,CO:57,VE:58,MY:60,AU:61,ID:62,PH:63,NZ:64,SG:65,TH:66,JP:81,KR:82,VN:84,"
            + "CN:86,TR:90,IN:91,PK:92,AF:93,LK:94,MM:95,IR:98,RU:7,KZ:7,MA:212,DZ:213,TN:216,LY:218,"
            + "GM:220,SN:221,ML:223,GN:224,CI:225,BF:226,NE:227,TG:228,BJ:229,MU:230,LR:231,SL:232,"
            + "GH:233,NG:234,TD:235,CF:236,CM:237,GA:241,CG:242,CD:243,AO:244,SC:248,SD:249,RW:250,"
            + "ET:251,SO:252,DJ:253,KE:254,TZ:255,UG:256,BI:257,MZ:258,ZM:260,MG:261,ZW:263,NA:264,"
            + "MW:265,LS:266,BW:267,SZ:268,GI:350,PT:351,LU:352,IE:353,IS:354,AL:355,MT:356,CY:357,"
            + "FI:358,BG:359,LT:370,LV:371,EE:372,MD:373,AM:374,BY:375,AD:376,MC:377,SM:378,UA:380,"
            + "RS:381,ME:382,HR:385,SI:386,BA:387,MK:389,CZ:420,SK:421,LI:423,GT:502,SV:503,HN:504,"
            + "NI:505,CR:506,PA:507,HT:509,BO:591,GY:592,EC:593,PY:595,SR:597,UY:598,BN:673,PG:675,"
            + "FJ:679,HK:852,MO:853,KH:855,LA:856,BD:880,TW:886,MV:960,LB:961,JO:962,SY:963,IQ:964,"
            + "KW:965,SA:966,YE:967,OM:968,PS:970,AE:971,IL:972,BH:973,QA:974,BT:975,MN:976,NP:977,"
            + "TJ:992,TM:993,AZ:994,GE:995,KG:996,UZ:998";

    /**
     * The array is public and final, but its elements can still be changed by any caller.
     */
    public static final String[] keys;
    /**
     * The values are digit strings with no leading "+", and they repeat, so a calling code does
     * not name a single country.
     */
    public static final String[] values;

    static {
        // The entries are split on commas, then each entry at its first colon. For example,
        // "GB:44" becomes keys[i] = "GB" and values[i] = "44".
        String[] pairs = TABLE.split(",");
        keys = new String[pairs.length];
        values = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            // Every entry in the table contains a colon. An entry without one would give -1 here
            // and make substring throw during class loading.
            int sep = pairs[i].indexOf(':');
            keys[i] = pairs[i].substring(0, sep);
            values[i] = pairs[i].substring(sep + 1);
        }
    }
}
