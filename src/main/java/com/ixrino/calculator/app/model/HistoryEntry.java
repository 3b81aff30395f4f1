package com.ixrino.calculator.app.model;

/**
 * One calculation kept in the history: the equation and its answer.
 */
public class HistoryEntry {
    private String equation;
    private String answer;

    public HistoryEntry(String equation, String answer) {
        this.equation = equation;
        this.answer = answer;
    }

    public String getEquation() {
        return equation;
    }

    public String getAnswer() {
        return answer;
    }
}
