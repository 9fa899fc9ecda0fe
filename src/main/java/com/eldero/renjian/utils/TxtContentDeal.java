/*
 * Formats text for a fixed-width display of hanziCntForLineIN characters per line. Input is split
 * on newlines. A line starting with <startLeft> is emitted without the marker, and an empty line
 * is kept. Text inside <p>…</p>, which may span several lines, is emitted without the markers or
 * any padding. Other lines longer than the available width are broken at punctuation or at fixed
 * widths by fengeStr and fengeStrQ. Shorter lines are padded with full-width spaces, centred when
 * hanziK is 0 and indented by hanziK otherwise.
 */
package com.eldero.renjian.utils;

/*
* 将TXT内容处理为 左边对齐，或者居中对齐
* 以回车分段
* 控制每行的中文字个数
* */
public class TxtContentDeal {
    /**
     * Line width in characters, including any indent.
     */
    public int hanziCntForLineIN = 15;
    /**
     * A full-width space, so one pad unit is as wide as one Chinese character.
     */
    public static String konggeHanzi = "　";

    /**
     * con0 must not be null. hanziK is the left indent in characters; 0 selects centering. hanziK
     * must stay below hanziCntForLineIN, or the width used for wrapping becomes zero or negative.
     */
    public String dealCenterLeft(String con0, int hanziK){
        String[] conSplit = con0.split("\n");
        StringBuffer sbf = new StringBuffer("");
        for (int i = 0; i < conSplit.length; i++) {
            String t = conSplit[i];
            if(t.startsWith("<startLeft>")){
                sbf.append(t.replace("<startLeft>",""));
                sbf.append("\n");
            }else if (t.equals("")){
                sbf.append("\n");
            }else{
                if(t.contains("<p>")){
                    int bb = t.indexOf("<p>");
                    // Text before <p> on the same line is emitted trimmed on its own line before
                    // the paragraph.
                    if(bb >0){
                        sbf.append(t.substring(0, bb).trim()+"\n");
                        t = t.substring(bb);
                    }
                    // A closing tag on the same line, or the last input line, ends the paragraph
                    // here. A </p> in the middle becomes a newline, e.g. "<p>ab</p>cd" gives
                    // "ab\ncd\n".
                    if(t.indexOf("</p>") >= 0 ||  i == conSplit.length-1){

                        t = t.replace("<p>","");
                        if(t.endsWith("</p>")){
                            t = t.replace("</p>","");
                            sbf.append(t);
                            sbf.append("\n");
                        }else{
                            t = t.replace("</p>","\n");
                            sbf.append(t);
                            sbf.append("\n");
                        }
                        continue;
                    }
                    // 段落跨多行时，向后查找结束标签 </p>
                    boolean dealed = false;
                    int orI = i;
                    String tp0 = t.replace("<p>","");
                    // tp01 accumulates the paragraph's lines, each followed by a newline, until
                    // the closing tag is found.
                    String tp01 = t.replace("<p>","")+"\n";
                    for (int j = orI+1; j < conSplit.length; j++) {
                        t = conSplit[j];
                        if(t.contains("</p>")){
                            if(t.endsWith("</p>")){
                                sbf.append(tp01 + t.replace("</p>",""));

                            }else{
                                int bb2 = t.indexOf("</p>");

                                String tp02 = t.substring(0,bb2);
                                String tp03 = t.substring(bb2);
                                sbf.append(tp01 + tp02);
                                sbf.append("\n");
                                tp03 = tp03.replace("</p>","");
                                sbf.append(tp03);
                            }
                            sbf.append("\n");
                            dealed = true;
                            // Advancing i to the closing line makes the outer loop resume after
                            // the paragraph.
                            i = j;
                            break;
                        }else{
                            tp01 = tp01 + t + "\n";
                        }
                    }
                    // Without a closing tag only the first line is emitted. i was not advanced, so
                    // the following lines are processed normally.
                    if(!dealed){
                        sbf.append(tp0 + "\n");
                        continue;
                    }

                } else{

                    if(t.equals("神龟虽寿，犹有竟时。")){
                        System.out.println(" >>>> "+hanziCntForLineIN+" , tt:" +t.length() +", kc :" +hanziK);
                    }

                    // With hanziK 3 the usable width is 12, so a 20-character line is wrapped.
                    if(t.length() > hanziCntForLineIN-hanziK){
                        String t2 = "";
                        // The first separator present wins, in this order: ASCII comma, ASCII
                        // semicolon, full-width comma, full-width semicolon, full-width period.
                        // The separator characters themselves are dropped by split.
                        if(t.contains(",")){
                            t2 = fengeStr(t,",", hanziK);
                        }else if(t.contains(";")){
                            t2 = fengeStr(t,";", hanziK);
                        }else if(t.contains("，")){
                            t2 = fengeStr(t,"，", hanziK);
                        }else if(t.contains("；")){
                            t2 = fengeStr(t,"；", hanziK);
                        }else if(t.contains("。")){
                            t2 = fengeStr(t,"。", hanziK);
                        }else{
                            // fengeStrQ strips its last newline, unlike fengeStr, so one is added
                            // back here.
                            t2 = fengeStrQ(t, hanziK) + "\n";
                        }
                        sbf.append(t2);
                    }else{
                        String t2 = "";
                        if(hanziK == 0){
                            // Integer halving of the spare width: a 10-character line in 15 gives
                            // f = 2, leaving 3 unpadded on the right.
                            int f = (hanziCntForLineIN-t.length())/2;
                            if(t.equals("神龟虽寿，犹有竟时。")){
                                System.out.println(" >>>> "+hanziCntForLineIN+" , tt:" +t.length() +", kc :" +hanziK + ","+f);
                            }
                            t2 = addKong(t,f,0)+"\n";
                        }else{
                            t2 = addKong(t,hanziK,0)+"\n";
                        }
                        sbf.append(t2);
                    }
                }

            }

        }
        return sbf.toString();
    }

    /*
    * 将str 按每行 hanziCntForLineIN - hanziK 个字切割开，
    * hanziK 不为0时，在每一行左边添加 hanziK个宽度的 空格
    * */
    private String fengeStrQ(String str, int hanziK) {

        // 总共多少字
        int total = str.length();
        // 每几个字切一段
        int tl = (hanziCntForLineIN - hanziK);
        // Ceiling division: total 20 with tl 12 gives qieK 2, producing chunks [0,12) and [12,20).
        int qieK = total / tl;
        if (total > qieK * tl) {
            qieK++;
        }
        String re = "";
        for (int i = 0; i < qieK; i++) {
            String rep = "";
            if ((i + 1) * tl < total) {
                rep = str.substring(i * tl, (i + 1) * tl);
            } else {
                rep = str.substring(i * tl, total);
            }
            // 左对齐
            if (hanziK != 0) {
                rep = addKong(rep, hanziK, 0);
            }
            re += rep + "\n";
        }
        // The trailing newline is removed so callers control line endings.
        if (re.endsWith("\n")) {
            re = re.substring(0, re.length() - 1);
        }
        return re;
    }

    /*
    *   将str 指定 分割字符 切割开，在每一行，左边添加 hanziK个宽度的 空格，
    *   然后总体显示，字符串长度 居中显示，如果指定的单个字符串 超出长度，使用 fengeStrQ 分割
    * */
    private String fengeStr(String str, String s, int hanziK) {
        // The separator is used as a regex, and split drops trailing empty pieces, so "a，b，"
        // yields just "a" and "b". Each piece ends with a newline.
        String[] rr = str.split(s);
        String re = "";
        for (int i = 0; i < rr.length; i++) {
            if(rr[i].length() > hanziCntForLineIN - hanziK){
                re+=fengeStrQ(rr[i], hanziK)+"\n";
            }else if(rr[i].length() == hanziCntForLineIN - hanziK){
                // A piece exactly filling the width would get a centering pad of 0, so it takes
                // only the hanziK indent.
                re+=addKong(rr[i],hanziK,0)+"\n";
            }else{
                if(hanziK != 0){
                    // 左对齐
                    re+=addKong(rr[i],hanziK,0)+"\n";
                }else{
                    int f = (hanziCntForLineIN-rr[i].length())/2;
                    re+=addKong(rr[i],f,0)+"\n";
                }
            }
        }
        return re;
    }


    /**
     * Every path returns head full-width spaces followed by str; a head of 0 or less adds nothing.
     * The last argument does not change the result.
     */
    private String addKong(String str, int head, int last) {
        String reStr = "";
        for (int i = 0; i < head; i++) {
            reStr += konggeHanzi;
        }
        if (head == 0) reStr = "";
        if (head == last || last == 0) {
            return reStr+str;
        }

        String str1 = "";
        for (int i = 0; i < last; i++) {
            str1 += konggeHanzi;
        }
        str = reStr + str;
        return str;
    }




    /**
     * Sample run of dealCenterLeft with an indent of 3 on text whose <p> paragraph spans two
     * lines.
     */
    public static void main(String[] args) {

        String con0 = "ttt<p>ffffff\0xA0这是多么大的工程。是谁开始把它建筑？\n<a href=\"tianwen_qy_002\">解释</a></p>";

        String re = new TxtContentDeal().dealCenterLeft(con0, 3);
        System.out.println("ss :"+re);
    }
}
