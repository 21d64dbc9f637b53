/*
 * Графема: one key of the grapheme keyboard. pos10 orders the keys.
 */
package glwr;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Graphs {

    @Id
    private String graph;
    private Integer pos10;
}
