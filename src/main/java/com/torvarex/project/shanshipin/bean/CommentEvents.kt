package com.torvarex.project.shanshipin.bean

/** EventBus: a comment or reply was added/changed; comment lists reload. */
class OnCommentUpdate

/** EventBus: a comment was deleted; comment lists reload and its reply page closes. */
class OnCommentRemove

/** EventBus: the personal page closes (account changed or logged out). */
class OnClosePersonalPage
