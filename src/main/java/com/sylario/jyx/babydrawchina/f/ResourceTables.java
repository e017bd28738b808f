/*
 * Holds static lookup tables whose entries line up by position. There are 23 stroke raw ids, 23
 * tool mipmaps and 23 stroke names. There are 10 number raws, 10 icons and 10 Chinese numerals.
 * There are 36 pinyin raw ids, 36 example characters and 36 pinyin spellings. The py_v entry sits
 * at the same position as "ü".
 */
package com.sylario.jyx.babydrawchina.f;

import com.sylario.jyx.babydrawchina.R;

/**
 * The arrays are public, static and mutable, so a write from anywhere changes the tables for all
 * readers.
 */
public class ResourceTables {

    /**
     * Resource ids
     */
    public static int[] imageIds = {
            R.raw.stroke_01, R.raw.stroke_02, R.raw.stroke_03, R.raw.stroke_04, R.raw.stroke_05, R.raw.stroke_06, R.raw.stroke_07,
            R.raw.stroke_08, R.raw.stroke_09, R.raw.stroke_10, R.raw.stroke_11, R.raw.stroke_12, R.raw.stroke_13, R.raw.stroke_14, R.raw.stroke_15, R.raw.stroke_16,
            R.raw.stroke_17, R.raw.stroke_18, R.raw.stroke_19, R.raw.stroke_20, R.raw.stroke_21, R.raw.stroke_22, R.raw.stroke_23
    };

    /**
     * Resource ids
     */
    public static int[] thumbIds = {
            R.raw.num_01, R.raw.num_02, R.raw.num_03, R.raw.num_04, R.raw.num_05, R.raw.num_06, R.raw.num_07,
            R.raw.num_08, R.raw.num_09, R.raw.num_10
    };


    /**
     * Resource ids
     */
    public static int[] toolIds = {
            R.mipmap.tool_01, R.mipmap.tool_02, R.mipmap.tool_03, R.mipmap.tool_04, R.mipmap.tool_05, R.mipmap.tool_06, R.mipmap.tool_07,
            R.mipmap.tool_08, R.mipmap.tool_09, R.mipmap.tool_10, R.mipmap.tool_11, R.mipmap.tool_12, R.mipmap.tool_13, R.mipmap.tool_14, R.mipmap.tool_15, R.mipmap.tool_16,
            R.mipmap.tool_17, R.mipmap.tool_18, R.mipmap.tool_19, R.mipmap.tool_20, R.mipmap.tool_21, R.mipmap.tool_22, R.mipmap.tool_23
    };


    /**
     * Resource ids
     */
    public static int[] iconIds = {
            R.mipmap.icon_01, R.mipmap.icon_02, R.mipmap.icon_03, R.mipmap.icon_04, R.mipmap.icon_05, R.mipmap.icon_06, R.mipmap.icon_07,
            R.mipmap.icon_08, R.mipmap.icon_09, R.mipmap.icon_10
    };


    /**
     * Splitting the joined text on newlines gives 23 names, in the same order as imageIds and
     * toolIds. For example, index 0 is the stroke_01 and tool_01 entry. The text has no trailing
     * newline, so no empty entry is produced.
     */
    public static String[] strokeNames = ("" +
            "横\n横折\n横折提" +
            "\n横折弯钩\n横钩\n横折钩\n横撇\n横撇弯钩" +
            "\n提\n弯钩\n捺\n点\n撇\n撇折\n撇点\n" +
            "斜钩\n竖\n竖折\n竖提\n竖钩\n竖弯钩\n竖弯\n竖折折钩").split("\n");

    /**
     * Splits into 10 numerals, one for each entry in thumbIds and iconIds.
     */
    public static String[] chineseNumerals = ("" +
            "一\n二\n三\n四\n五\n六\n七\n八\n九\n十").split("\n");

    /**
     * Resource ids
     */
    public static int[] pictureIds = {
            R.raw.py_a, R.raw.py_o, R.raw.py_e, R.raw.py_i, R.raw.py_u, R.raw.py_v, R.raw.py_b,
            R.raw.py_p, R.raw.py_m, R.raw.py_f, R.raw.py_d, R.raw.py_t, R.raw.py_n, R.raw.py_l, R.raw.py_g, R.raw.py_k,
            R.raw.py_h, R.raw.py_j, R.raw.py_q, R.raw.py_x, R.raw.py_zh, R.raw.py_ch, R.raw.py_sh, R.raw.py_r, R.raw.py_z,
            R.raw.py_c, R.raw.py_s, R.raw.py_y, R.raw.py_w, R.raw.py_ai, R.raw.py_ei, R.raw.py_ui, R.raw.py_ao, R.raw.py_ou,
            R.raw.py_iu, R.raw.py_ie
    };

    /*字母表*/
    public static String[] characterNames = {"啊","喔","鹅","衣","乌","迂","播","泼","摸","佛","得","特","纳","勒","哥","科","喝","鸡","气","西","知","吃","狮","日","字","刺","丝","医","屋","爱","欸","威","熬","欧","优","耶"};
    /*声母韵母系统*/
    public static String[] pinyinParts = {"a","o","e","i","u","ü","b","p","m","f","d","t","n","l","g","k","h","j","q","x","zh","ch","sh","r","z","c","s","y","w","ai","ei","ui","ao","ou","iu","ie"};
}
