/*
 * Builds, for a finite field and a modulus of degree n, the n-by-n matrix whose row i is x^(2i)
 * reduced modulo the modulus, then inverts it by Gauss-Jordan elimination. Each row is a
 * GaloisPolynomial whose coefficient at index j is the entry in column j. The two-argument
 * constructor fills the squaring matrix before inverting it. The view constructor fills the same
 * Object fields with views, which the math methods cannot cast.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galois.GaloisField;
import app.galois.GaloisPolynomial;

public class GaloisMatrixSolver {

    /**
     * Holds either a LinearLayout or the GaloisField, depending on the constructor; only the
     * GaloisField works with the math methods.
     */
    public Object field;

    public Object polynomial;

    public Object squaringMatrix;

    public Object inverseMatrix;

    public GaloisMatrixSolver(LinearLayout linearLayout, ImageButton imageButton, LinearLayout linearLayout2, TextView textView) {
        this.field = linearLayout;
        this.squaringMatrix = imageButton;
        this.polynomial = linearLayout2;
        this.inverseMatrix = textView;
    }

    // Inverts the squaring matrix by Gauss-Jordan elimination over the field.
    public void invertSquaringMatrix() {
        // With degree 0 both arrays are empty and the loops do nothing.
        int size = ((GaloisPolynomial) this.polynomial).getDegree();
        GaloisPolynomial[] rows = new GaloisPolynomial[size];
        for (int row = size - 1; row >= 0; row--) {
            rows[row] = new GaloisPolynomial(((GaloisPolynomial[]) this.squaringMatrix)[row]);
        }
        // Every row operation below is repeated on these rows, so they end as the inverse only if
        // they start as the identity rows.
        this.inverseMatrix = new GaloisPolynomial[size];
        for (int row = size - 1; row >= 0; row--) {
            ((GaloisPolynomial[]) this.inverseMatrix)[row] = new GaloisPolynomial((GaloisField) this.field, row);
        }
        for (int col = 0; col < size; col++) {
            // A zero diagonal entry is fixed by swapping in the first lower row that is nonzero in
            // this column. The matching inverse rows are swapped too, so both sides stay in step.
            // If no such row exists, the matrix is singular.
            if (rows[col].getCoefficient(col) == 0) {
                int next = col + 1;
                boolean swapped = false;
                while (true) {
                    if (next >= size) {
                        break;
                    }
                    if (rows[next].getCoefficient(col) != 0) {
                        GaloisPolynomial rowTemp = rows[col];
                        rows[col] = rows[next];
                        rows[next] = rowTemp;
                        GaloisPolynomial[] inverse = (GaloisPolynomial[]) this.inverseMatrix;
                        GaloisPolynomial inverseTemp = inverse[col];
                        inverse[col] = inverse[next];
                        inverse[next] = inverseTemp;
                        swapped = true;
                        next = size;
                    } else {
                        next++;
                    }
                }
                if (!swapped) {
                    throw new ArithmeticException("Squaring matrix is not invertible.");
                }
            }
            // Scaling by the pivot's inverse sets the diagonal entry to 1, so each other row's
            // entry in this column is the factor to clear.
            int pivot = rows[col].getCoefficient(col);
            int pivotInverse = ((GaloisField) this.field).inverse(pivot);
            rows[col].multiplyThis(pivotInverse);
            ((GaloisPolynomial[]) this.inverseMatrix)[col].multiplyThis(pivotInverse);
            for (int row = 0; row < size; row++) {
                if (row != col) {
                    int factor = rows[row].getCoefficient(col);
                    if (factor != 0) {
                        // Adding factor times the pivot row turns this row's entry into factor +
                        // factor, which is zero only when adding a value to itself gives zero, as
                        // in fields of characteristic two.
                        GaloisPolynomial scaledRow = rows[col].multiply(factor);
                        GaloisPolynomial scaledInverse = ((GaloisPolynomial[]) this.inverseMatrix)[col].multiply(factor);
                        GaloisPolynomial targetRow = rows[row];
                        targetRow.coefficients = targetRow.add(targetRow.coefficients, scaledRow.coefficients);
                        // The coefficient array was replaced directly, so the cached degree is
                        // recomputed.
                        targetRow.refreshDegree();
                        GaloisPolynomial inverseRow = ((GaloisPolynomial[]) this.inverseMatrix)[row];
                        inverseRow.coefficients = inverseRow.add(inverseRow.coefficients, scaledInverse.coefficients);
                        inverseRow.refreshDegree();
                    }
                }
            }
        }
    }

    // Row i holds x^(2i) reduced modulo the polynomial.
    public void computeSquaringMatrix() {
        int size = ((GaloisPolynomial) this.polynomial).getDegree();
        this.squaringMatrix = new GaloisPolynomial[size];
        // Rows below n/2 have exponent at most n-2, already below the modulus degree, so they stay
        // plain monomials; for example, n = 4 gives 1 and x^2.
        for (int row = 0; row < size >> 1; row++) {
            int exponent = row * 2;
            int[] monomial = new int[exponent + 1];
            monomial[exponent] = 1;
            ((GaloisPolynomial[]) this.squaringMatrix)[row] = new GaloisPolynomial((GaloisField) this.field, monomial);
        }
        // Higher rows go through long division, which leaves a row unchanged while 2i is still
        // below n; for example, row 1 for n = 3 stays x^2.
        for (int row = size >> 1; row < size; row++) {
            int exponent = row * 2;
            int[] monomial = new int[exponent + 1];
            monomial[exponent] = 1;
            GaloisPolynomial square = new GaloisPolynomial((GaloisField) this.field, monomial);
            GaloisPolynomial[] matrix = (GaloisPolynomial[]) this.squaringMatrix;
            GaloisPolynomial modulus = (GaloisPolynomial) this.polynomial;
            int[] dividend = square.coefficients;
            int[] divisor = modulus.coefficients;
            int divisorDegree = GaloisPolynomial.degreeOf(divisor);
            if (divisorDegree == -1) {
                throw new ArithmeticException("Division by zero");
            }
            int[] remainder = new int[dividend.length];
            int leadingIndex = GaloisPolynomial.degreeOf(divisor);
            int leadingCoefficient = leadingIndex == -1 ? 0 : divisor[leadingIndex];
            // The inverse is computed once, since every step divides by the same leading
            // coefficient.
            int leadingInverse = square.field.inverse(leadingCoefficient);
            System.arraycopy(dividend, 0, remainder, 0, dividend.length);
            // Each pass targets the remainder's leading term with the modulus shifted up by the
            // degree gap; the loop stops once the remainder's degree is below the modulus degree.
            while (divisorDegree <= GaloisPolynomial.degreeOf(remainder)) {
                GaloisField galoisField = square.field;
                int remainderDegree = GaloisPolynomial.degreeOf(remainder);
                int factor = galoisField.multiply(remainderDegree == -1 ? 0 : remainder[remainderDegree], leadingInverse);
                int shift = GaloisPolynomial.degreeOf(remainder) - divisorDegree;
                int shiftedDegree = GaloisPolynomial.degreeOf(divisor);
                int[] shifted;
                if (shiftedDegree == -1) {
                    shifted = new int[1];
                } else {
                    shifted = new int[shiftedDegree + shift + 1];
                    System.arraycopy(divisor, 0, shifted, shift, shiftedDegree + 1);
                }
                remainder = square.add(square.scale(shifted, factor), remainder);
            }
            matrix[row] = new GaloisPolynomial(square.field, remainder);
        }
    }

    /**
     * Can throw ArithmeticException for an all-zero modulus or a singular squaring matrix.
     */
    public GaloisMatrixSolver(GaloisField galoisField, GaloisPolynomial modulus) {
        this.field = galoisField;
        this.polynomial = modulus;
        computeSquaringMatrix();
        invertSquaringMatrix();
    }
}
