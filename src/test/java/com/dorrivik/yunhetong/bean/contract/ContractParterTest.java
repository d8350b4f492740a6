package com.dorrivik.yunhetong.bean.contract;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContractParterTest {

    /** signed lists the ids of the parties who have signed, as the server sends them. */
    @Test
    public void aPartyHasSignedOnlyWhenHisWholeIdIsListed() {
        ContractParter contract = new ContractParter();
        contract.signed = "12,30";

        assertTrue(contract.isSigner(12));
        assertFalse(contract.isSigner(1));
        assertFalse(contract.isSigner(3));
    }
}
