/*
 * Runs the given migrations in the initializer scope through MigrationRunner.
 */
package app.datastore

internal suspend fun migrationInit(migrations: List<Migration<Any?>>, scope: InitializerScope) {
    MigrationRunner.runMigrations(migrations, scope)
}
