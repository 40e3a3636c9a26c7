// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the push (input) address of a started broadcast.
package com.dorvimex.flive.model;

public class StartLive {
    private String input;

    public StartLive() {
    }

    public StartLive(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }
}
