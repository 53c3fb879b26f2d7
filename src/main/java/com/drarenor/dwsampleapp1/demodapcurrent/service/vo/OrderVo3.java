/*
 * A single age property for a bean validator to check.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.vo;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

/** A checked age (getValidationTest): present and between 0 and 150. */
public class OrderVo3 {

    @NotNull
    @Min(0)
    @Max(150)
    private Integer age;

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
