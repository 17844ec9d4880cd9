/*
 * Declares no members; BasePostWallFragment implements it, so it only marks that type.
 */
package app.di.wall

interface AnalyticsFeedDataProvider {
}
