/*
 * клавиатура марок: the Japanese marks that b1 to b10 do not carry.
 */
package glwr;

public class MakKbd extends PasteKbd {

    public MakKbd() {
        super("「」『』（）【】〔〕〈〉《》・〜…‥※〇々〆〃ゝゞヽヾ〒");
    }
}
