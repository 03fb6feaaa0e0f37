/*
 * Mutable holder of five int values, exposed both as public fields and through matching getters
 * and setters, so reading or writing either way has the same effect.
 */
package cn.galnorex.finance.test;

public class IntQuintuple {
    public int first;
    public int second;

    public int third;
    public int fourth;
    public int fifth;

    /**
     * Leaves all five values at Java's default of zero.
     */
    public IntQuintuple() {
    }

    /**
     * Assigns the arguments in order; for example new IntQuintuple(1, 2, 3, 4, 5) gives first 1,
     * third 3 and fifth 5.
     */
    public IntQuintuple(int first, int second, int third, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }

    public int getFifth() {
        return fifth;
    }

    public void setFifth(int fifth) {
        this.fifth = fifth;
    }
}
