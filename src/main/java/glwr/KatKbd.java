/*
 * клавиатура катаканы: the gojūon rows with ン, the voiced and semi-voiced rows, ー, the small kana.
 */
package glwr;

public class KatKbd extends PasteKbd {

    public KatKbd() {
        super("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤ ユ ヨラリルレロワ   ヲ"
            + "ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポンヴー  ァィゥェォャュョッヮ");
    }
}
