/*
 * Stand-in for the analytics SDK's page statistics name: the same calls as its StatisticsAgent.
 */
package com.analytics.agent.page;

import com.analytics.agent.StatisticsAgent;

public class PageStatistics extends StatisticsAgent {
}
