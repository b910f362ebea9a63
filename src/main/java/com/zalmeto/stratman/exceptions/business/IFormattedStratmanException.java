/*
 * Lets exceptions carry a list of values substituted into message placeholders.
 */
package com.zalmeto.stratman.exceptions.business;

import java.util.List;

public interface IFormattedStratmanException {

    public void setFormatStrings(List l);

    public int getParamCount();

    public List getFormatStrings();
}
