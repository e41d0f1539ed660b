package com.allanex.been;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers offered for an area code; isEmpty is set when none is offered.
 */
public class NewNumberVO {
    public List<String> numbers = new ArrayList<>();
    public boolean isEmpty = false;

    public boolean isEmpty() {
        return isEmpty;
    }
}
