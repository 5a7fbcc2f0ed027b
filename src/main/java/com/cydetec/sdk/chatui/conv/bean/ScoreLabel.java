/*
 * Total score as a string plus ItemLabel rows for each item's score.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Score section of a card: total and per-item scores.
 */
public class ScoreLabel {
    public String total_score;
    public List<ItemLabel> items;
}
