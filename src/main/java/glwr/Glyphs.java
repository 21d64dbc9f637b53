/*
 * Глиф: иероглиф и его графемы. pict is the glyph itself, graphes all its graphemes in writing
 * order, mark its first graphemes (at most three) and m1, m2, m3 the mark's graphemes one by one,
 * null past its length. grNum counts the graphemes and orders the candidates.
 */
package glwr;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

@Entity
@NamedQuery(name = "Glyphs.findByPict", query = "SELECT g FROM Glyphs g WHERE g.pict = :pict")
public class Glyphs {

    @Id
    private Integer id;
    @Column(unique = true)
    private String pict;
    private String graphes;
    private String mark;
    private String m1;
    private String m2;
    private String m3;
    private Integer grNum;

    public String getPict() {
        return pict;
    }

    public String getGraphes() {
        return graphes;
    }

    public String getMark() {
        return mark;
    }

    public Integer getGrNum() {
        return grNum;
    }
}
