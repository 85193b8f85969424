/*
 * Pairs one RegularContinuousData with one RegularContinuousStandard. The no-argument constructor
 * leaves both null for filling through setters, and the two-argument constructor sets both at
 * once. No checks are made, so either reference may stay null.
 */
package com.garlarel.westernelectric.entity;

public class ConventionalContinuous {
    private RegularContinuousData regularContinuousData;
    private RegularContinuousStandard regularContinuousStandard;

    public ConventionalContinuous() {

    }

    public ConventionalContinuous(RegularContinuousData regularContinuousData, RegularContinuousStandard regularContinuousStandard) {
        this.regularContinuousData = regularContinuousData;
        this.regularContinuousStandard = regularContinuousStandard;
    }

    public RegularContinuousData getRegularContinuousData() {
        return regularContinuousData;
    }

    public void setRegularContinuousData(RegularContinuousData regularContinuousData) {
        this.regularContinuousData = regularContinuousData;
    }

    public RegularContinuousStandard getRegularContinuousStandard() {
        return regularContinuousStandard;
    }

    public void setRegularContinuousStandard(RegularContinuousStandard regularContinuousStandard) {
        this.regularContinuousStandard = regularContinuousStandard;
    }
}
