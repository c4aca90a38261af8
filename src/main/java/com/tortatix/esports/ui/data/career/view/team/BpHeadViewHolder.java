/*
 * Declares an empty class in the team view package with no members.
 */
package com.tortatix.esports.ui.data.career.view.team;

public class BpHeadViewHolder {
}
