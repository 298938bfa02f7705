public class MixedNumber {
    
    public MixedNumber(long whole, Fraction remainder) {
        this.whole = whole;
        this.remainder = remainder;
    }
    
    public MixedNumber(Fraction f) {
        // Long division truncates toward zero, so -7/2 gives -3 and whole becomes 3; remainder is
        // (7 - 6)/2 = 1/2, and the negative check below makes whole -3. A zero denominator would
        // fail here.
        whole = Math.abs(f.getNumerator() / f.getDenominator());
        remainder = new Fraction(Math.abs(f.getNumerator()) -
                Math.abs(whole * f.getDenominator()), Math.abs(f.getDenominator()));
        // For -1/2 the whole part is 0, which cannot hold a sign, so the branch below negates the
        // remainder to -1/2 instead.
        if (f.toDouble() < 0) {
            if (whole != 0) {
                whole *= -1;
            } else {
                // With no whole part the sign is carried by the remainder
                remainder = new Fraction(-1L * remainder.getNumerator(), remainder.getDenominator());
                if (!OptionBase.tracing) {
                    return;
                }
            }
        }
    }
    
    /**
     * True only when the combined fraction has the same numerator and denominator whether or not
     * the sign is preserved.
     */
    public boolean isCanonical() {
        Fraction f1 = toPositiveFraction();
        Fraction f2 = toFraction(false);
        return f1.getNumerator() == f2.getNumerator() && f1.getDenominator() == f2.getDenominator();
    }
    
    public boolean isEqualTo(MixedNumber two, boolean compareNumericValue, boolean compareRemainder, boolean onlyPositive) {
        if (!compareNumericValue) {
            // Approximate mode: 1/3 against 0.333 differ by about 0.00033, which is under the
            // 0.001 tolerance, so they count as equal.
            return Math.abs(toDouble() - two.toDouble()) < 1.000000000000000E-003;
        }
        if (compareRemainder) {
            if (!onlyPositive) {
                return getWhole() == two.getWhole() &&
                        getRemainder().getNumerator() == two.getRemainder().getNumerator()
                        && getRemainder().getDenominator() == two.getRemainder().getDenominator();
            }
            // Only this side's remainder is reduced; the other side's remainder is compared as
            // stored.
            Fraction remainder_one = new Fraction(remainder.getNumerator(),
                    remainder.getDenominator());
            remainder_one.reduce();
            Fraction remainder_two = new Fraction(two.getRemainder().getNumerator(),
                    two.getRemainder().getDenominator());
            return getWhole() == two.getWhole() &&
                    remainder_one.getNumerator() == remainder_two.getNumerator()
                    && remainder_one.getDenominator() == remainder_two.getDenominator();
        }
        // Compares the combined fractions of both values; when onlyPositive is set, only the first
        // one is reduced.
        Fraction fraction_one = new Fraction(toFraction(false).getNumerator(),
                toFraction(false).getDenominator());
        Fraction fraction_two = new Fraction(two.toFraction(false).getNumerator(),
                two.toFraction(false).getDenominator());
        if (onlyPositive) {
            fraction_one.reduce();
        }
        return fraction_one.getNumerator() == fraction_two.getNumerator() &&
                fraction_one.getDenominator() == fraction_two.getDenominator();
    }
    
    public double toDouble() {
        return toFraction(false).toDouble();
    }
    
    public Fraction toFraction(boolean preserveSign) {
        return Config.add(new Fraction(whole, 1L), remainder, preserveSign);
    }
    
    public Fraction toPositiveFraction() {
        return Config.add(new Fraction(whole, 1L), remainder, true);
    }
    
    public long getWhole() {
        return whole;
    }
    
    public Fraction getRemainder() {
        return remainder;
    }
    
    public String describe(boolean onlyPositive) {
        // Reduction works on a new Fraction, so the stored remainder is not reduced; whole 2 with
        // remainder 1/2 prints "2 1/2".
        Fraction r = new Fraction(remainder.getNumerator(), remainder.getDenominator());
        if (onlyPositive) {
            r.reduce();
        }
        return (new StringBuffer().append(whole).append(" ").append(r.getNumerator()).append("/").append(r.getDenominator()).toString());
    }
    
    public String formatFraction(boolean reduceToPositive) {
        Fraction value = toFraction(false);
        Fraction fr = new Fraction(value.getNumerator(), value.getDenominator());
        if (reduceToPositive) {
            fr.reduce();
        }
        return (new StringBuffer().append(fr.getNumerator()).append("/").append(fr.getDenominator()).toString());
    }
    
    private long whole;
    private Fraction remainder;
}
