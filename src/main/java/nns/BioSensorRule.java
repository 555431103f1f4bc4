/*
 * Holds one sensor logic rule, split into a condition, a true branch and a false branch.
 */
package nns;

import mainframe.Tools;

public class BioSensorRule implements Comparable {

    private String ifStatement;
    private String trueStatement;
    private String falseStatement;

    public int compareTo(Object o) {
        if (o instanceof BioSensorRule)
            return 1;
        else if (o instanceof String)
            return this.analyzeRule(o);
        else
            return 0;
    }

    public int analyzeRule(Object o) {

        Tools.tokenize((String) o);
        return 0;

    }

    public String analyzeStatement(Object o) {
        Tools.tokenize((String) o, "*");
        Tools.tokenize(ifStatement, "*");

        return null;

    }

    // a rule has the form "condition ? trueStatement : falseStatement"
    public BioSensorRule(String Rule) {
        // Splits at the first '?' and the first ':' and trims each part, so "light > 5 ? turn :
        // wait" gives "light > 5", "turn" and "wait". Without a '?', or with a ':' before it,
        // substring throws StringIndexOutOfBoundsException.
        this.ifStatement = Rule.substring(0, Rule.indexOf('?')).trim();
        this.trueStatement = Rule.substring(Rule.indexOf('?') + 1, Rule.indexOf(':')).trim();
        this.falseStatement = Rule.substring(Rule.indexOf(':') + 1).trim();
    }

}
