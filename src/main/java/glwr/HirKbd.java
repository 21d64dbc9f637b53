/*
 * клавиатура хираганы: the gojūon rows with ん, the voiced and semi-voiced rows, the small kana.
 */
package glwr;

public class HirKbd extends PasteKbd {

    public HirKbd() {
        super("あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもや ゆ よらりるれろわ   を"
            + "がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽんゔ   ぁぃぅぇぉゃゅょっゎ");
    }
}
