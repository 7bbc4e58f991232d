// Stand-in for the CSMaster framework's role report actions (com.cs.master.contacts.CSMasterGameAction).
package com.cs.master.contacts;

public enum CSMasterGameAction {
    CREATE_ROLE,
    ENTER_SERVER,
    UPGRADE
}
