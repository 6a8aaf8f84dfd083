/*
 * Builds, on every call, a new in-memory list of the international calling codes of a set of
 * countries and regions, grouped under index letters for display. Each group starts with a header
 * row marked with type 1, whose name is its own letter, followed by country rows that carry the
 * same letter, a Chinese display name and a calling-code string. Nothing is read from storage or
 * the network and no state survives between calls, so getCountryList can be called at any time and
 * in any order. Callers depend on list order: each header sits directly before its own rows, and
 * the "#" group comes first.
 */
package cn.com.garrivik.app.helper.country;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家数据
 */
public class CountryDataHelper {

    /**
     * Builds the whole list by appending one bean after another in source order and returns it; no
     * sorting or lookup happens, so the order written below is exactly the order callers see.
     * Nothing is cached: each call allocates every bean again and hands back a separate ArrayList,
     * so a caller may sort, filter or edit its copy without affecting other callers or later
     * calls.
     */
    public static List<CountryBean> getCountryList() {

        // Only add is ever called on this list, so every row lands at the end in the order its
        // block appears. The grouped layout, with a header first and its rows after it, exists
        // only because the blocks are written in that order.
        List<CountryBean> countryDataBeans = new ArrayList<>();
        // One local reference is reused for every row, and each block begins by pointing it at a
        // new CountryBean before setting fields. The list stores references, so a block that left
        // out this assignment would overwrite the bean added just before it and add that same
        // object a second time, instead of adding a separate row.
        CountryBean countryBean = new CountryBean();
        // Header for the "#" group. Each header sets letter, copies it into name and sets type to
        // 1, and never sets code, so code keeps whatever CountryBean starts with. Code that reads
        // code should check type first.
        countryBean.letter = "#";
        // This must come after letter is assigned: name is copied from the field, not from the
        // literal, so putting this line first would copy the bean's initial letter value instead
        // of "#".
        countryBean.name = countryBean.letter;
        // type 1 is the only thing that separates a header from a country; country rows never
        // assign type, so they keep CountryBean's initial value. A test of type == 1 over this
        // list finds exactly 21 headers, for #, A, B, D, E, F, G, H, J, K, L, M, N, P, R, S, T, W,
        // X, Y and Z.
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        // The "#" group puts a chosen set of places at the top. Their rows carry letter "#" rather
        // than a letter of their own, and none of them is repeated in a later group. Grouping by
        // the letter field therefore shows each of them once, under "#".
        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "中国";
        // code is a string with a leading "+", not a number. Its format varies across the list:
        // "+86" is digits only, "+1-264" has a hyphen, "+1268" has none, and one entry holds two
        // codes joined by a comma. Code that strips the "+" and parses an integer works for this
        // row but fails for those forms.
        countryBean.code = "+86";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "香港";
        countryBean.code = "+852";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "澳门";
        countryBean.code = "+853";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "台湾";
        countryBean.code = "+886";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "日本";
        countryBean.code = "+81";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "美国";
        // Codes are not unique: "+1" appears here and again for 加拿大 a few rows below, and "+7"
        // appears under E and under H. Any map keyed by code would keep only one country per code,
        // so reverse lookups from a code to a country need the name as well.
        countryBean.code = "+1";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "英国";
        countryBean.code = "+44";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "澳大利亚";
        countryBean.code = "+61";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "#";
        countryBean.name = "加拿大";
        countryBean.code = "+1";
        countryDataBeans.add(countryBean);

        // Header for group A, built the same way as the "#" header. Every later group repeats this
        // pattern; a new group needs its header added right before its first country, because
        // position in the list is the only thing that puts a header above its rows.
        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        // Country rows repeat their group's letter even though the header already shows it, so a
        // caller can regroup by the letter field alone without relying on position. This letter is
        // set by hand and is not computed from the name, so a renamed or added country needs its
        // letter chosen to match the group it sits in.
        countryBean.letter = "A";
        countryBean.name = "安道尔共和国";
        countryBean.code = "+376";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        // Rows inside a group are not sorted by name; they keep the order written here. A caller
        // that wants sorted rows has to sort within each group and keep the header in front.
        countryBean.letter = "A";
        countryBean.name = "奥地利";
        countryBean.code = "+43";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿尔及利亚";
        countryBean.code = "+213";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "爱尔兰";
        countryBean.code = "+353";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿富汗";
        countryBean.code = "+93";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "安哥拉";
        countryBean.code = "+244";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "安圭拉岛";
        // This code carries a hyphen between "+1" and the next digits, while 安提瓜和巴布达 at the end of
        // this group writes a similar code as "+1268" with no hyphen. String comparison or prefix
        // matching between such entries will not treat them as the same shape.
        countryBean.code = "+1-264";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿根廷";
        countryBean.code = "+54";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "埃及";
        countryBean.code = "+20";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿鲁巴岛";
        countryBean.code = "+297";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿拉伯联合酋长国";
        countryBean.code = "+971";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿塞拜疆";
        countryBean.code = "+994";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "埃塞俄比亚";
        countryBean.code = "+251";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "爱沙尼亚";
        countryBean.code = "+372";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "阿森松";
        countryBean.code = "+247";
        countryDataBeans.add(countryBean);

        // Last row of group A; the next block starts group B with its own header, which is what
        // ends group A in position-based display.
        countryBean = new CountryBean();
        countryBean.letter = "A";
        countryBean.name = "安提瓜和巴布达";
        countryBean.code = "+1268";
        countryDataBeans.add(countryBean);

        // Header for group B, same pattern as above: letter, name copied from letter, type 1, no
        // code.
        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴巴多斯";
        countryBean.code = "+1246";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴布亚新几内亚";
        countryBean.code = "+675";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "博茨瓦纳";
        countryBean.code = "+267";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "冰岛";
        countryBean.code = "+354";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "不丹";
        countryBean.code = "+975";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "波多黎各";
        // The only entry whose code holds two codes, joined by a comma. Showing code as-is
        // displays both; anything that treats code as one prefix, for example joining it to a
        // local number, needs to split on the comma and choose one first.
        countryBean.code = "+1-787,+1-939";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "白俄罗斯";
        countryBean.code = "+375";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴哈马";
        // Another "+1" code written without a hyphen, like "+1246" and "+1441" in this group; only
        // a few entries, such as the one under A and the comma entry above, use the hyphen form.
        countryBean.code = "+1242";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "保加利亚";
        countryBean.code = "+359";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "布基纳法索";
        countryBean.code = "+226";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴基斯坦";
        countryBean.code = "+92";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴林";
        countryBean.code = "+973";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "波兰";
        countryBean.code = "+48";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "布隆迪";
        countryBean.code = "+257";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "比利时";
        countryBean.code = "+32";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "玻利维亚";
        countryBean.code = "+591";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "伯利兹";
        countryBean.code = "+501";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "百慕大群岛";
        countryBean.code = "+1441";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "贝宁";
        countryBean.code = "+229";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴拿马";
        countryBean.code = "+507";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "B";
        countryBean.name = "巴西";
        countryBean.code = "+55";
        countryDataBeans.add(countryBean);

        // Group D follows group B directly: this list has no C group, and none for I, O, Q, U or V
        // either. An index bar built from the headers will lack those letters, so code that
        // expects one header per letter of the alphabet must handle a missing letter.
        countryBean = new CountryBean();
        countryBean.letter = "D";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "D";
        countryBean.name = "德国";
        countryBean.code = "+49";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "D";
        countryBean.name = "多哥";
        countryBean.code = "+228";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "D";
        countryBean.name = "丹麦";
        countryBean.code = "+45";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "D";
        countryBean.name = "多米尼加共和国";
        countryBean.code = "+1890";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "D";
        countryBean.name = "东萨摩亚(美)";
        // Display names are not limited to plain Chinese characters; this one contains
        // parentheses, so name-based search or matching should not assume any particular character
        // set.
        countryBean.code = "+1684";
        countryDataBeans.add(countryBean);

        // Group E holds only two countries; group size varies freely, and a group can be as small
        // as one row, as in group P.
        countryBean = new CountryBean();
        countryBean.letter = "E";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "E";
        countryBean.name = "厄瓜多尔";
        countryBean.code = "+593";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "E";
        countryBean.name = "俄罗斯";
        // "+7" here is shared with 哈萨克斯坦 in group H, a second case of a duplicated code alongside
        // "+1".
        countryBean.code = "+7";
        countryDataBeans.add(countryBean);

        // Header for group F. As with the others, its code is never set, so a list adapter that
        // prints code for every row has to skip or blank it for headers.
        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = "法国";
        countryBean.code = "+33";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = "斐济";
        countryBean.code = "+679";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = "芬兰";
        countryBean.code = "+358";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = "菲律宾";
        countryBean.code = "+63";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = "法属波利尼西亚";
        countryBean.code = "+689";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "F";
        countryBean.name = "法属圭亚那";
        countryBean.code = "+594";
        countryDataBeans.add(countryBean);

        // Header for group G; the rows after it run until the next header, the one for H.
        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "古巴";
        countryBean.code = "+53";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "冈比亚";
        countryBean.code = "+220";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "关岛";
        countryBean.code = "+1671";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "刚果";
        countryBean.code = "+242";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "哥伦比亚";
        countryBean.code = "+57";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "格鲁吉亚";
        countryBean.code = "+995";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "格林纳达";
        countryBean.code = "+1473";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "哥斯达黎加";
        countryBean.code = "+506";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "G";
        countryBean.name = "圭亚那";
        countryBean.code = "+592";
        countryDataBeans.add(countryBean);

        // Section H header.
        countryBean = new CountryBean();
        countryBean.letter = "H";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        // First country of group H; its header is built just above with type 1, and this row
        // leaves type unset, as every country row does.
        countryBean = new CountryBean();
        countryBean.letter = "H";
        countryBean.name = "海地";
        countryBean.code = "+509";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "H";
        countryBean.name = "洪都拉斯";
        countryBean.code = "+504";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "H";
        countryBean.name = "韩国";
        countryBean.code = "+82";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "H";
        countryBean.name = "哈萨克斯坦";
        // Same code as 俄罗斯 in group E, so selecting by code alone cannot tell these two apart.
        countryBean.code = "+7";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "津巴布韦";
        countryBean.code = "+263";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "吉布提";
        countryBean.code = "+253";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "吉尔吉斯坦";
        countryBean.code = "+996";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "捷克";
        countryBean.code = "+420";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "加纳";
        countryBean.code = "+233";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "几内亚";
        countryBean.code = "+224";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "加蓬";
        countryBean.code = "+241";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "J";
        countryBean.name = "柬埔寨";
        countryBean.code = "+855";
        countryDataBeans.add(countryBean);

        // Header for group K, built like every other header: letter, name copied from letter, type
        // 1.
        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "库克群岛";
        countryBean.code = "+682";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "喀麦隆";
        countryBean.code = "+237";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "开曼群岛";
        countryBean.code = "+1345";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "肯尼亚";
        countryBean.code = "+254";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "科特迪瓦";
        countryBean.code = "+225";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "卡塔尔";
        countryBean.code = "+974";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "K";
        countryBean.name = "科威特";
        countryBean.code = "+965";
        countryDataBeans.add(countryBean);

        // Header for group L; the rows up to the M header below belong to it.
        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "利比里亚";
        countryBean.code = "+231";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "黎巴嫩";
        countryBean.code = "+961";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "利比亚";
        countryBean.code = "+218";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "罗马尼亚";
        countryBean.code = "+40";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "留尼汪";
        countryBean.code = "+262";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "卢森堡";
        countryBean.code = "+352";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "莱索托";
        countryBean.code = "+266";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "立陶宛";
        countryBean.code = "+370";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "拉脱维亚";
        countryBean.code = "+371";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "老挝";
        countryBean.code = "+856";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "L";
        countryBean.name = "列支敦士登";
        countryBean.code = "+423";
        countryDataBeans.add(countryBean);

        // Header for group M. Rows in this group continue up to the N header.
        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "缅甸";
        countryBean.code = "+95";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马达加斯加";
        countryBean.code = "+261";
        countryDataBeans.add(countryBean);
        // This block follows the one before it with no blank line in between but is still a
        // separate row: the new CountryBean makes it a new object, and the list gains one more
        // entry.
        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马尔代夫";
        countryBean.code = "+960";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "摩尔多瓦";
        countryBean.code = "+373";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马耳他";
        countryBean.code = "+356";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "孟加拉国";
        countryBean.code = "+880";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马里";
        countryBean.code = "+223";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "毛里求斯";
        countryBean.code = "+230";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马拉维";
        countryBean.code = "+265";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马来西亚";
        countryBean.code = "+60";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马里亚纳群岛";
        countryBean.code = "+1670";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "摩纳哥";
        countryBean.code = "+377";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "莫桑比克";
        countryBean.code = "+258";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "美属萨摩亚";
        // Codes here are plain strings copied into the bean; nothing checks their length, digits
        // or uniqueness, so any value written here reaches callers unchanged.
        countryBean.code = "+684";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "马提尼克";
        countryBean.code = "+596";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "M";
        countryBean.name = "墨西哥";
        countryBean.code = "+52";
        countryDataBeans.add(countryBean);

        // Header for group N, placed directly after the last M country so the position-based
        // grouping stays intact.
        countryBean = new CountryBean();
        countryBean.letter = "N";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "N";
        countryBean.name = "南非";
        countryBean.code = "+27";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "N";
        countryBean.name = "瑙鲁";
        countryBean.code = "+674";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "N";
        countryBean.name = "尼日尔";
        countryBean.code = "+227";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "N";
        countryBean.name = "尼日利亚";
        countryBean.code = "+234";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "N";
        countryBean.name = "挪威";
        countryBean.code = "+47";
        countryDataBeans.add(countryBean);

        // Group P holds a single country: a header followed by one row is a valid group here, and
        // nothing requires a minimum size.
        countryBean = new CountryBean();
        countryBean.letter = "P";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "P";
        countryBean.name = "葡萄牙";
        countryBean.code = "+351";
        countryDataBeans.add(countryBean);

        // Header for group R; no Q group comes before it.
        countryBean = new CountryBean();
        countryBean.letter = "R";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "R";
        countryBean.name = "瑞典";
        countryBean.code = "+46";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "R";
        countryBean.name = "瑞士";
        countryBean.code = "+41";
        countryDataBeans.add(countryBean);

        // Header for group S, which runs until the T header; its rows, like all others, keep
        // source order rather than any sort by name.
        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "苏丹";
        countryBean.code = "+249";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "圣多美和普林西比";
        countryBean.code = "+239";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "萨尔瓦多";
        countryBean.code = "+503";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "斯洛伐克";
        countryBean.code = "+421";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "塞拉利昂";
        countryBean.code = "+232";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "斯里兰卡";
        countryBean.code = "+94";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "所罗门群岛";
        countryBean.code = "+677";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "苏里南";
        countryBean.code = "+597";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "斯洛文尼亚";
        countryBean.code = "+386";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "圣卢西亚";
        countryBean.code = "+1758";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "索马里";
        countryBean.code = "+252";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "圣马力诺";
        countryBean.code = "+378";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "塞内加尔";
        countryBean.code = "+221";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "塞浦路斯";
        countryBean.code = "+357";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "塞舌尔";
        countryBean.code = "+248";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "沙特阿拉伯";
        countryBean.code = "+966";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "斯威士兰";
        countryBean.code = "+268";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "S";
        countryBean.name = "圣文森特";
        countryBean.code = "+784";
        countryDataBeans.add(countryBean);

        // Header for group T; no further grouping logic applies, the row order is just the written
        // order.
        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "土耳其";
        countryBean.code = "+90";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "泰国";
        countryBean.code = "+66";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "汤加";
        countryBean.code = "+676";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "塔吉克斯坦";
        countryBean.code = "+992";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "土库曼斯坦";
        countryBean.code = "+993";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "特立尼达和多巴哥";
        countryBean.code = "+1868";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "突尼斯";
        countryBean.code = "+216";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "T";
        countryBean.name = "坦桑尼亚";
        countryBean.code = "+255";
        countryDataBeans.add(countryBean);

        // Header for group W; no U or V group comes before it, so the index jumps from T to W.
        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "危地马拉";
        countryBean.code = "+502";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "乌干达";
        countryBean.code = "+256";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "乌克兰";
        countryBean.code = "+380";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "文莱";
        countryBean.code = "+673";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "乌拉圭";
        countryBean.code = "+598";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "委内瑞拉";
        countryBean.code = "+58";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "W";
        countryBean.name = "乌兹别克斯坦";
        countryBean.code = "+998";
        countryDataBeans.add(countryBean);

        // Header for group X, built the same way as every other header.
        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = "西班牙";
        countryBean.code = "+34";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = "新加坡";
        countryBean.code = "+65";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = "希腊";
        countryBean.code = "+30";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = "叙利亚";
        countryBean.code = "+963";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = "西萨摩亚";
        countryBean.code = "+685";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "X";
        countryBean.name = "匈牙利";
        countryBean.code = "+36";
        countryDataBeans.add(countryBean);

        // Header for group Y; its rows run to the Z header below.
        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "印度";
        countryBean.code = "+91";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "约旦";
        countryBean.code = "+962";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "意大利";
        countryBean.code = "+39";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "伊朗";
        countryBean.code = "+98";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "伊拉克";
        countryBean.code = "+964";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "也门";
        countryBean.code = "+967";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "牙买加";
        countryBean.code = "+1876";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "亚美尼亚";
        countryBean.code = "+374";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "印尼";
        countryBean.code = "+62";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "越南";
        countryBean.code = "+84";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Y";
        countryBean.name = "以色列";
        countryBean.code = "+972";
        countryDataBeans.add(countryBean);

        // Header for group Z, the last group; after its rows the method returns, so anything
        // appended later must come after this group or it will be shown under Z.
        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = countryBean.letter;
        countryBean.type = 1;
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = "直布罗陀";
        countryBean.code = "+350";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = "赞比亚";
        countryBean.code = "+260";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = "乍得";
        countryBean.code = "+235";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = "中非共和国";
        countryBean.code = "+236";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = "智利";
        countryBean.code = "+56";
        countryDataBeans.add(countryBean);

        countryBean = new CountryBean();
        countryBean.letter = "Z";
        countryBean.name = "扎伊尔";
        countryBean.code = "+243";
        countryDataBeans.add(countryBean);

        // Returns the list itself, not a read-only view, so the caller may change it. Its size is
        // the 21 headers plus every country row, and since each call builds a new list, a caller's
        // changes never reach the next call.
        return countryDataBeans;
    }


}
